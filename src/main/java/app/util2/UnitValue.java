/*
 * A single shared instance whose string form is kotlin.Unit.
 */
package app.util2;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
