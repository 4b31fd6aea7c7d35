/*
 * Handles clicks for the main screen. A single listener class serves three buttons, and the mode
 * fixed at construction selects the branch. The favorite branch reads the snap helper's current
 * position in the effect list, looks up that item in the activity's data source, and hands its
 * effect and the checkbox state to the view model.
 */
package unnamed;

import app.effects.listeners.ItemData;
import app.config.EffectListViewModel;
import app.prefs.SnapScroller;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.sylatec.magi.models.data.EffectInfo;
import com.sylatec.magi.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import util.recycler.SnapHelperExtKt;

public final class MainActivityClickListener implements View.OnClickListener {
    // Selects the action: 0 cancels the dialog, 1 goes back, 2 toggles the favorite of the snapped effect.
    public final int mode;

    /**
     * Must be a MainActivity, because every mode casts it.
     */
    public final Object target;

    public MainActivityClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Dialog dialog;
                if ((dialog = ((MainActivity) this.target).getDialog()) != null)
                    dialog.cancel();
                return;
            case 1:
                ((MainActivity) this.target).onBackPressed();
                return;
            case 2:
                MainActivity activity = (MainActivity) this.target;
                SnapScroller snapScroller = activity.snapHelper;
                if (snapScroller == null) {
                    // snapHelper is a late-initialized property, so a click before it is set
                    // throws the uninitialized-property exception.
                    Intrinsics.throwUninitializedPropertyAccessException("snapHelper");
                    throw null;
                }
                RecyclerView recyclerView = activity.findViewById(ResourceIds.effect_recycler);
                int n = SnapHelperExtKt.getSnapPosition(snapScroller, recyclerView);
                // The snapped position is checked only against the list size, so a position past
                // the end skips the update instead of indexing out of range.
                if (n < activity.getDataSource().size()) {
                    EffectListViewModel effectListViewModel = activity.getModel();
                    ItemData itemData = activity.getDataSource().get(n);
                    // A null item gives a null EffectInfo, which is still passed on to
                    // setFavorite.
                    EffectInfo effectInfo = itemData != null ? itemData.getEffectInfo() : null;
                    CheckBox checkBox = activity.findViewById(ResourceIds.favorite_checkbox);
                    // The new favorite value comes from the checkbox's checked state, not from
                    // flipping the effect's stored flag.
                    effectListViewModel.setFavorite(effectInfo, checkBox.isChecked());
                }
                return;
        }
        // Any mode outside 0 to 2 throws NullPointerException.
        throw null;
    }
}
