/*
 * Wraps a fixed object as a no-argument Kotlin function that returns it when invoked. The mode
 * selects a branch, but both valid branches give back the same target.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResultSupplier extends Lambda<Object> implements Function0<Object> {
    public final int mode;

    public final Object target;

    public ResultSupplier(int mode, Object target) {
        super(0);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Both modes return the target. Any other mode throws NullPointerException.
        switch (this.mode) {
            case 0:
                return this.target;
            case 1:
                return this.target;
        }
        throw null;
    }
}
