/*
 * Holds a username and password exactly as given, with no checks; CredentialConnection reads both
 * through it.
 */
package leigh.mecha.cred;

public class Credential {
    private final String username;
    private final String password;

    public Credential(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
