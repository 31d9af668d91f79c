/*
 * Keeps one employee per type in fields, in two sets: records from a server response, keyed by
 * type code, and login employees from a JSON array, routed by each employee's own type. Gson turns
 * each JSON value into the class matching its code: "1" coach, "2" finance, "3" home, "4"
 * assistant, "5" roster, "0" executive. Lookups by id, type or index read those fields, using the
 * forLogin flag to pick the login or response version of coach and finance. A static instance sits
 * beside an injectable constructor, and each instance keeps its own stored employees.
 */
package com.fennenex.controllers.employees;

import com.fennenex.data.employees.CoachEmployee;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.employees.FinanceEmployee;
import com.fennenex.data.employees.HomeEmployee;
import com.fennenex.data.employees.RosterEmployee;
import com.fennenex.data.employees.validator.EmployeeParser;
import com.fennenex.data.employees.validator.FMEmployeeParser;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMEmployeeManager implements EmployeeManager {

    /**
     * Codes are compared as strings; each int overload turns its int into its decimal string
     * first, so 1 matches COACH_TYPE.
     */
    public static final String COACH_TYPE = "1";
    public static final String FINANCE_TYPE = "2";
    public static final String HOME_TYPE = "3";
    public static final String ASSISTANT_TYPE = "4";
    public static final String ROSTER_TYPE = "5";
    public static final String EXECUTIVE_TYPE = "0";

    /**
     * Built eagerly with a new FMEmployeeParser; a manager made through the injected constructor
     * holds separate fields, so what it stores is not seen through getInstance.
     */
    private static final FMEmployeeManager INSTANCE = new FMEmployeeManager();

    private Gson employeeGson;
    private EmployeeParser employeeParser;

    private CoachEmployee coachEmployee;
    private FinanceEmployee financeEmployee;
    private HomeEmployee homeEmployee;
    private Employee executiveEmployee;
    private Employee assistantEmployee;
    private RosterEmployee rosterEmployee;

    /**
     * Only storeLoginEmployees fills these two, and also executive and assistant; home and roster
     * come only from storeEmployees.
     */
    private Employee coachLoginEmployee;
    private Employee financeLoginEmployee;

    private FMEmployeeManager() {
        employeeGson = new Gson();
        employeeParser = new FMEmployeeParser();
    }

    @Inject
    FMEmployeeManager(EmployeeParser employeeParser) {
        this.employeeGson = new Gson();
        this.employeeParser = employeeParser;
    }

    public static FMEmployeeManager getInstance() {
        return INSTANCE;
    }

    @Override public void storeEmployeesIfAvailable(JSONObject responseObject) {

        // A null result from the parser means no employees were stored and the previous fields
        // remain.
        JSONObject parsedEmployees = employeeParser.parseEmployeesForResponse(responseObject);
        if (parsedEmployees != null) {
            storeEmployees(parsedEmployees);
        }
    }

    @Override public void storeLoginEmployees(JSONArray employeesArray) {
        for (int i = 0; i < employeesArray.length(); i++) {
            try {
                Object employeeJson = employeesArray.get(i);
                Employee employee = employeeGson.fromJson(employeeJson.toString(), Employee.class);
                // Routing uses the type Gson read into Employee; a later entry of the same type
                // overwrites an earlier one. Home and roster codes match no branch here and only
                // reach the log.
                if (isCoach(employee.getType())) {
                    coachLoginEmployee = employee;
                } else if (isFinance(employee.getType())) {
                    financeLoginEmployee = employee;
                } else if (isExecutive(employee.getType())) {
                    executiveEmployee = employee;
                } else if (isAssistant(employee.getType())) {
                    assistantEmployee = employee;
                } else {
                    Functions.myLog("Tenemos un empleado que no encaja en ninguna categoria... ¿como pudo ser?");
                }
            } catch (JSONException e) {
                Functions.myLog("FMEmployeeManager: storeEmployees: " + e.getMessage());
            }
        }
    }

    private void storeEmployees(JSONObject employeeObject) {
        // Here the object key is the type code itself; keys "0" and "4" match no branch and are
        // ignored without a log.
        Iterator<String> keys = employeeObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object employee = employeeObject.get(key);
                if (isCoach(key)) {
                    coachEmployee = employeeGson.fromJson(employee.toString(), CoachEmployee.class);
                } else if (isFinance(key)) {
                    financeEmployee = employeeGson.fromJson(employee.toString(), FinanceEmployee.class);
                } else if (isHomeEmployee(key)) {
                    homeEmployee = employeeGson.fromJson(employee.toString(), HomeEmployee.class);
                } else if (isRoster(key)) {
                    rosterEmployee = employeeGson.fromJson(employee.toString(), RosterEmployee.class);
                }
            } catch (JSONException e) {
                Functions.myLog("FMEmployeeManager: storeEmployees: " + e.getMessage());
            }
        }
    }

    private boolean isHomeEmployee(String employeeId) {
        return employeeId.equals(HOME_TYPE);
    }

    @Override
    public List<Employee> mapDomainEmployeeListFromJson(JSONArray employeesList) {
        List<Employee> list = new ArrayList<>();

        for (int i = 0; i < employeesList.length(); i++) {
            try {
                // The type comes from the int field "tipo"; entries with codes other than 1, 2 and
                // 3 are left out, so the list can be shorter than the input.
                String type = "" + employeesList.optJSONObject(i).getInt("tipo");
                Object employee = employeesList.get(i);
                if (isCoach(type)) {
                    list.add(employeeGson.fromJson(employee.toString(), CoachEmployee.class));
                } else if (isFinance(type)) {
                    list.add(employeeGson.fromJson(employee.toString(), FinanceEmployee.class));
                } else if (isHomeEmployee(type)) {
                    list.add(employeeGson.fromJson(employee.toString(), HomeEmployee.class));
                }
            } catch (JSONException e) {
                Functions.myLog("FMEmployeeManager: mapDomainEmployeeListFromJson:");
                e.printStackTrace();
            }
        }

        return list;
    }

    private boolean isCoach(int employeeType) {
        return COACH_TYPE.equals(employeeType + "");
    }

    private boolean isCoach(String employeeType) {
        return employeeType.equals(COACH_TYPE);
    }

    private boolean isAssistant(int employeeType) {
        return ASSISTANT_TYPE.equals(employeeType + "");
    }

    private boolean isAssistant(String employeeType) {
        return employeeType.equals(ASSISTANT_TYPE);
    }

    private boolean isFinance(int employeeType) {
        return FINANCE_TYPE.equals(employeeType + "");
    }

    private boolean isFinance(String employeeType) {
        return employeeType.equals(FINANCE_TYPE);
    }

    private boolean isExecutive(int employeeType) {
        return EXECUTIVE_TYPE.equals(employeeType + "");
    }

    private boolean isExecutive(String employeeType) {
        return employeeType.equals(EXECUTIVE_TYPE);
    }

    private boolean isRoster(int employeeType) {
        return ROSTER_TYPE.equals(employeeType + "");
    }

    private boolean isRoster(String employeeType) {
        return employeeType.equals(ROSTER_TYPE);
    }

    @Override public CoachEmployee getCoach() {
        return coachEmployee;
    }

    @Override public Employee getHome() {
        return homeEmployee;
    }

    @Override public FinanceEmployee getFinance() {
        return financeEmployee;
    }

    @Override public Employee getExecutive() {
        return executiveEmployee;
    }

    @Override public Employee getAssistant() {
        return assistantEmployee;
    }

    @Override public Employee getLoginCoach() {
        return coachLoginEmployee;
    }

    @Override public Employee getLoginFinance() {
        return financeLoginEmployee;
    }

    public Employee getEmployeeById(int id) {
        return getEmployeeById(id, false);
    }

    @Override public Employee getEmployeeById(int id, boolean forLogin) {
        // Checks run in order and the first match wins, so every field compared before a match
        // must already be stored, as each is dereferenced. With forLogin false and an id equal to
        // home's, the login checks fail on the flag, finance and coach are compared, then home is
        // returned. Home, assistant and executive are checked in both modes.
        if (forLogin && coachLoginEmployee.getId() == id) {
            return coachLoginEmployee;
        } else if (forLogin && financeLoginEmployee.getId() == id) {
            return financeLoginEmployee;
        } else if (!forLogin && financeEmployee.getId() == id) {
            return financeEmployee;
        } else if (!forLogin && coachEmployee.getId() == id) {
            return coachEmployee;
        } else if (homeEmployee.getId() == id) {
            return homeEmployee;
        } else if (assistantEmployee.getId() == id) {
            return assistantEmployee;
        } else if (executiveEmployee.getId() == id) {
            return executiveEmployee;
        }
        return null;
    }

    public Employee getEmployeeByType(int type) {
        return getEmployeeByType(type, false);
    }

    @Override public Employee getEmployeeByType(int type, boolean forLogin) {
        // Same order and rules as the id lookup, with roster checked last; the roster field must
        // also be set if no earlier field matches.
        if (forLogin && coachLoginEmployee.getType() == type) {
            return coachLoginEmployee;
        } else if (forLogin && financeLoginEmployee.getType() == type) {
            return financeLoginEmployee;
        } else if (!forLogin && financeEmployee.getType() == type) {
            return financeEmployee;
        } else if (!forLogin && coachEmployee.getType() == type) {
            return coachEmployee;
        } else if (homeEmployee.getType() == type) {
            return homeEmployee;
        } else if (assistantEmployee.getType() == type) {
            return assistantEmployee;
        } else if (executiveEmployee.getType() == type) {
            return executiveEmployee;
        } else if (rosterEmployee.getType() == type) {
            return rosterEmployee;
        }
        return null;
    }

    @Override
    public Employee getEmployeeByIndex(int index, boolean forLogin) {
        // Index 0 is executive, 1 coach, 2 finance and 3 assistant; an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException. getEmployeeCount returns this array's length.
        Employee[] indexedEmployees = {
                executiveEmployee,
                forLogin ? coachLoginEmployee : coachEmployee,
                forLogin ? financeLoginEmployee : financeEmployee,
                assistantEmployee
        };
        return indexedEmployees[index];
    }

    @Override
    public RosterEmployee getRosterEmployee() {
        if (rosterEmployee == null) {
            // The empty roster employee is stored, not just returned, so later calls and
            // getEmployeeByType see the same object.
            rosterEmployee = new RosterEmployee();
        }
        return rosterEmployee;
    }

    @Override
    public int getEmployeeCount() {
        return 4;
    }

}
