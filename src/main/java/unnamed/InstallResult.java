/*
 * Carries one install outcome: a status code, the installed file name and a further payload
 * object.
 */
package unnamed;

public final class InstallResult {
    public String fileName;
    public Object payload;
    public int status;
}
