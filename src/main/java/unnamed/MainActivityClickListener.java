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

import e.x.c.i_2;

import i.x.v;

public final class MainActivityClickListener implements View.OnClickListener {
    // Selects the action: 0 cancels the dialog, 1 goes back, 2 toggles the favorite of the snapped effect.
    public final int mode;

    /**
     * Every branch casts this to MainActivity.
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
                // With no dialog shown, the click does nothing.
                if ((dialog = ((MainActivity) this.target).dialog) != null)
                    dialog.cancel();
                return;
            case 1:
                ((MainActivity) this.target).onBackPressed();
                return;
            case 2:
                MainActivity activity = (MainActivity) this.target;
                SnapScroller snapScroller = activity.snapHelper;
                // An unset snapHelper ends the click with an exception before any lookup.
                if (snapScroller == null) {
                    i_2.b("snapHelper");
                    throw null;
                }
                RecyclerView recyclerView = (RecyclerView) activity.findCachedView(ResourceIds.effect_recycler);
                i_2.a(recyclerView, "effect_recycler");
                // n indexes the effect items and is taken from the snap helper and recycler.
                int n = v.a(snapScroller, recyclerView);
                // An index at or past the item count skips the update.
                if (n < MainActivity.getEffectItems((MainActivity) this.target).size()) {
                    EffectListViewModel effectListViewModel = MainActivity.getEffectListViewModel((MainActivity) this.target);
                    ItemData itemData = (ItemData) MainActivity.getEffectItems((MainActivity) this.target).get(n);
                    // A null item passes a null EffectInfo on to setFavorite.
                    EffectInfo effectInfo = itemData != null ? itemData.effectInfo : null;
                    CheckBox checkBox = (CheckBox) ((MainActivity) this.target).findCachedView(ResourceIds.favorite_checkbox);
                    i_2.a(checkBox, "favorite_checkbox");
                    // The favorite follows the checkbox state at click time.
                    effectListViewModel.setFavorite(effectInfo, checkBox.isChecked());
                }
                return;
        }
        // Any other mode ends in a NullPointerException.
        throw null;
    }
}
