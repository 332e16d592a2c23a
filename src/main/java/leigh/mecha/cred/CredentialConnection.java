/*
 * Pairs a connection string with a Credential and passes its username and password through. A null
 * credential makes those two getters throw NullPointerException.
 */
package leigh.mecha.cred;

public class CredentialConnection {
    private final String connectionString;
    private final Credential credential;

    public CredentialConnection(final String connectionString, final Credential credential) {
        this.connectionString = connectionString;
        this.credential = credential;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public String getUsername() {
        return credential.getUsername();
    }

    public String getPassword() {
        return credential.getPassword();
    }
}
