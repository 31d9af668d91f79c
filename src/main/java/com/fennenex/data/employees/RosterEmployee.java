package com.fennenex.data.employees;

/**
 * The employee shown on the transfers screen.
 */
public class RosterEmployee extends Employee
{
}
