package unnamed;

import e.a.a.a.x0.b.h0;
import e.x.b.a_2;
import e.x.c.j_2;

public final class ResultSupplier extends j_2 implements a_2 {
    public final int mode;

    public final Object target;

    public ResultSupplier(int mode, Object target) {
        super(0);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Both modes return the target cast to h0. Any other mode throws NullPointerException.
        switch (this.mode) {
            case 0:
                return (h0)this.target;
            case 1:
                return (h0)this.target;
        }
        throw null;
    }
}
