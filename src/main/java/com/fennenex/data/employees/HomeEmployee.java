package com.fennenex.data.employees;

/**
 * The employee shown on the home screen.
 */
public class HomeEmployee extends Employee
{
}
