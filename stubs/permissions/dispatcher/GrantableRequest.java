// Stand-in for PermissionsDispatcher's request type (not served): work that runs once permissions are granted.
package permissions.dispatcher;

public interface GrantableRequest {
    void grant();
}
