package data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads and stores the line production data in the embedded H2 database under
 * /OpenXMLDemo/Demo01/. Productions and comments are keyed by the production date string.
 * Failures are printed and nothing is read or stored.
 */
public class DataManager {

    // INIT applies the schema that ships with the code on every connection, so a fresh
    // deployment needs no other step.
    private static final String url = "jdbc:h2:/OpenXMLDemo/Demo01/lineproduction;"
            + "INIT=RUNSCRIPT FROM 'classpath:data/schema.sql'";

    private Connection connect() throws SQLException {
        return DriverManager.getConnection(url);
    }

    /**
     * The productions of a date in stored order, each with its product, its team and the team's
     * employees.
     */
    public ArrayList<Production> getProduction(String date) {
        ArrayList<Production> productions = new ArrayList<Production>();
        try (Connection connection = connect();
             PreparedStatement query = connection.prepareStatement(
                     "SELECT pr.name, t.id, t.name, p.amount FROM productions p"
                     + " JOIN products pr ON pr.id = p.product_id JOIN teams t ON t.id = p.team_id"
                     + " WHERE p.production_date = ? ORDER BY p.id")) {
            query.setString(1, date);
            HashMap<Integer, Team> teams = new HashMap<Integer, Team>();
            try (ResultSet rows = query.executeQuery()) {
                while (rows.next()) {
                    Team team = teams.get(rows.getInt(2));
                    if (team == null) {
                        team = new Team(rows.getString(3), getEmployees(connection, rows.getInt(2)));
                        teams.put(rows.getInt(2), team);
                    }
                    productions.add(new Production(new Product(rows.getString(1)), team, rows.getInt(4)));
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return productions;
    }

    private ArrayList<Employee> getEmployees(Connection connection, int teamId) throws SQLException {
        ArrayList<Employee> employees = new ArrayList<Employee>();
        try (PreparedStatement query = connection.prepareStatement(
                "SELECT name FROM employees WHERE team_id = ? ORDER BY id")) {
            query.setInt(1, teamId);
            try (ResultSet rows = query.executeQuery()) {
                while (rows.next()) {
                    employees.add(new Employee(rows.getString(1)));
                }
            }
        }
        return employees;
    }

    /**
     * The comments of a date in stored order.
     */
    public ArrayList<Comment> getCommentsByProduction(String date) {
        ArrayList<Comment> comments = new ArrayList<Comment>();
        try (Connection connection = connect();
             PreparedStatement query = connection.prepareStatement(
                     "SELECT text, author FROM comments WHERE production_date = ? ORDER BY id")) {
            query.setString(1, date);
            try (ResultSet rows = query.executeQuery()) {
                while (rows.next()) {
                    Comment comment = new Comment();
                    comment.setText(rows.getString(1));
                    comment.setAuthor(rows.getString(2));
                    comments.add(comment);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return comments;
    }

    /**
     * Stores the comment under the date, after the comments it already has.
     */
    public void updateComment(String date, Comment comment) {
        try (Connection connection = connect();
             PreparedStatement insert = connection.prepareStatement(
                     "INSERT INTO comments (production_date, text, author) VALUES (?, ?, ?)")) {
            insert.setString(1, date);
            insert.setString(2, comment.getText());
            insert.setString(3, comment.getAuthor());
            insert.executeUpdate();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
