package net.milkbowl.vault.economy;

/** Stand-in for Vault's EconomyResponse. */
public class EconomyResponse {
    public final String errorMessage;
    private final boolean success;

    /**
     * Keeps only success and the error text, without Vault's amount, balance and type.
     */
    public EconomyResponse(final boolean success, final String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return success;
    }
}
