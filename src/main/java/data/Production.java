package data;

/**
 * What a team made of a product on a production date.
 */
public class Production {

    private final Product product;
    private final Team team;
    private final int amount;

    public Production(Product product, Team team, int amount) {
        this.product = product;
        this.team = team;
        this.amount = amount;
    }

    public Product getProduct() {
        return product;
    }

    public Team getTeam() {
        return team;
    }

    public int getAmount() {
        return amount;
    }
}
