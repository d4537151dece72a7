/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class IUser {
    private final long id;
    private String name, phone = "", email = "";
    private long roles;
    private UserType type = UserType.net;
    public IUser(long id, String name) { this.id = id; this.name = name; }
    public long ID() { return id; }
    public String Name() { return name; }
    public void setName(String n) { name = n; }
    public long Roles() { return roles; }
    public void setRoles(long r) { roles = r; }
    public boolean hasRole(long role) { return (roles & role) != 0; }
    public UserType Type() { return type; }
    public void setType(UserType t) { type = t; }
    public String Phone() { return phone; }
    public void setPhone(String p) { phone = p; }
    public String Email() { return email; }
    public void setEmail(String e) { email = e; }

    private final java.util.Map<String, VariantValue> properties = new java.util.HashMap<>();
    public void SetProperty(String name, VariantValue value) { properties.put(name, value); }
    /** Copies the user's property into [out]; false when the user has no such property. */
    public boolean GetProperty(String name, VariantValue out) {
        VariantValue v = properties.get(name);
        if (v == null) return false;
        out.assign(v);
        return true;
    }
}
