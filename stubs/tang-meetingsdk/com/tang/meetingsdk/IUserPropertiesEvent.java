/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** The properties of one user that changed together. */
public class IUserPropertiesEvent {
    public static class Property {
        private final String name;
        private final VariantValue oldValue, newValue;
        private final long operatorId;
        public Property(String name, VariantValue oldValue, VariantValue newValue) { this(name, oldValue, newValue, 0); }
        public Property(String name, VariantValue oldValue, VariantValue newValue, long operatorId) { this.name = name; this.oldValue = oldValue; this.newValue = newValue; this.operatorId = operatorId; }
        public String getM_pPropertyName() { return name; }
        public VariantValue getM_pOldValue() { return oldValue; }
        public VariantValue getM_pNewValue() { return newValue; }
        /** The user who made the change. */
        public long getM_nOperatorId() { return operatorId; }
    }
    private final java.util.List<Property> items = new java.util.ArrayList<>();
    public void add(Property p) { items.add(p); }
    public int Count() { return items.size(); }
    public Property GetAt(int i) { return items.get(i); }
}
