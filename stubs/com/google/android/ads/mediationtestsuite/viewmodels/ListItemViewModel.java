// Stand-in for the mediation test suite (not served): a row of the ad-unit lists and its kind.
package com.google.android.ads.mediationtestsuite.viewmodels;

public interface ListItemViewModel {
    ViewType getViewType();

    enum ViewType {
        HEADER(0), INFO_LABEL(1), DETAIL_ITEM(2), AD_LOAD(3);

        private final int id;

        ViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /** The type with this id, or null. */
        public static ViewType withValue(int id) {
            for (ViewType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return null;
        }
    }
}
