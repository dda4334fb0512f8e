/*
 * Pairs a team name with its employee list, storing and returning the very list object passed in,
 * so changes to that list show through getEmployees.
 */
package data;

import java.util.List;

/**
 * A team and its employees, in stored order.
 */
public class Team {

    private final String name;
    private final List<Employee> employees;

    public Team(String name, List<Employee> employees) {
        this.name = name;
        this.employees = employees;
    }

    public String getName() {
        return name;
    }

    public List<Employee> getEmployees() {
        return employees;
    }
}
