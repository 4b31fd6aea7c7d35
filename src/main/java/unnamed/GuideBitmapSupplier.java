/*
 * Supplies a guide bitmap on demand as a no-argument Kotlin function. invoke casts the target to
 * GuideView, picks one of two drawables by mode, and decodes it with that view's resources each
 * time it is called.
 */
package unnamed;

import app.core.main.guide.GuideView;

import android.graphics.BitmapFactory;

import com.sylatec.magi.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GuideBitmapSupplier extends Lambda implements Function0 {
    // Selects the bitmap: 0 is the guide hand, 1 the effect-choice background.
    public final int mode;

    public final Object target;

    public GuideBitmapSupplier(int mode, Object target) {
        super(0);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return BitmapFactory.decodeResource(((GuideView) this.target).getResources(), R.drawable.ic_guide_hand);
            case 1:
                return BitmapFactory.decodeResource(((GuideView) this.target).getResources(), R.drawable.bg_guide_choose_effect);
        }
        // Any mode other than 0 or 1 ends here, and throw null raises NullPointerException.
        throw null;
    }
}
