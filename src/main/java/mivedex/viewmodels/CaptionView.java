package mivedex.viewmodels;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.ads.mediationtestsuite.dataobjects.Caption;

/** A caption: a network's name and last result, in the result's colour. */
public class CaptionView extends TextView {

  public CaptionView(Context context, Caption caption) {
    super(context);
    setText(caption.getLabel() + ": " + caption.getResult().name());
    setTextColor(ContextCompat.getColor(context, caption.getResult().getTintColorResource()));
    setPadding(0, 0, 24, 0);
  }
}
