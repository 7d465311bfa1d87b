/*
 * Keeps, for each view role, the resource id it was bound to, and finds the view under the root
 * only when getView asks for it. Roles are the int constants below, used as keys of a SparseArray.
 * Many setters write the same role, so the last call wins: bindButton, bindCta, setActionId and
 * setActionView all write BUTTON. The container URL is held beside the ids and does not affect the
 * lookup.
 */
package ad.view;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;

/** Ties the views of an inflated ad layout to their roles (title, description, button, picture, ...). */
public class ViewBinder {

    /** The views of one layout by role, looked up under the ids they are given. */
    public static class AdContainerHelper {
        /**
         * Role keys for the id table, 0 to 10 and all distinct, so no two roles share an entry.
         */
        public static final int CONTAINER = 0;
        public static final int TITLE = 1;
        public static final int DESC = 2;
        public static final int BUTTON = 3;
        public static final int MEDIA = 4;
        public static final int SUBTITLE = 5;
        public static final int IMAGE = 6;
        public static final int ACTIONS = 7;
        public static final int BOTTOM_BAR = 8;
        public static final int BRAND = 9;
        public static final int NAME = 10;

        private final View root;
        /**
         * Holds ids, not views, so each getView call searches the root again and a view that is
         * replaced in the layout is still found.
         */
        private final SparseArray<Integer> ids = new SparseArray<>();
        private String containerUrl;

        public AdContainerHelper(View root) {
            this.root = root;
        }

        /** The view given the role, or null when the layout has none. */
        public View getView(int role) {
            // SparseArray.get gives null for a role that was never bound.
            Integer id = ids.get(role);
            // findViewById also gives null when the bound id is not in this root's tree, so
            // callers must allow null for either cause.
            return id == null || root == null ? null : root.findViewById(id);
        }

        public void bindContainer(@IdRes int id) { ids.put(CONTAINER, id); }

        public void bindTitle(@IdRes int id) { ids.put(TITLE, id); }

        public void bindDesc(@IdRes int id) { ids.put(DESC, id); }

        public void bindButton(@IdRes int id) { ids.put(BUTTON, id); }

        public void bindMedia(@IdRes int id) { ids.put(MEDIA, id); }

        /**
         * Writes BUTTON, like bindButton, setActionId and setActionView; a later call with a
         * different id replaces this one.
         */
        public void bindCta(@IdRes int id) { ids.put(BUTTON, id); }

        public void bindSubtitle(@IdRes int id) { ids.put(SUBTITLE, id); }

        public void setTitleId(@IdRes int id) { ids.put(TITLE, id); }

        public void setImageId(@IdRes int id) { ids.put(IMAGE, id); }

        public void setActionId(@IdRes int id) { ids.put(BUTTON, id); }

        public void setContainerId(@IdRes int id) { ids.put(CONTAINER, id); }

        public void setActionsId(@IdRes int id) { ids.put(ACTIONS, id); }

        public void setSubtitleId(@IdRes int id) { ids.put(SUBTITLE, id); }

        public void setDescriptionId(@IdRes int id) { ids.put(DESC, id); }

        public void setBottomBarId(@IdRes int id) { ids.put(BOTTOM_BAR, id); }

        /**
         * Writes MEDIA, as bindMedia and setTargetId do.
         */
        public void setMediaContainerId(@IdRes int id) { ids.put(MEDIA, id); }

        public void setBrandContainerId(@IdRes int id) { ids.put(BRAND, id); }

        public void setNameId(@IdRes int id) { ids.put(NAME, id); }

        public void setActionView(@IdRes int id) { ids.put(BUTTON, id); }

        public void setTitleView(@IdRes int id) { ids.put(TITLE, id); }

        public void setDescriptionView(@IdRes int id) { ids.put(DESC, id); }

        public void setImageView(@IdRes int id) { ids.put(IMAGE, id); }

        public void setBrandView(@IdRes int id) { ids.put(BRAND, id); }

        public void setTargetId(@IdRes int id) { ids.put(MEDIA, id); }

        /** The landing URL the container was bound with (null when none). */
        public String getContainerUrl() {
            return containerUrl;
        }

        public void setContainerUrl(String containerUrl) {
            this.containerUrl = containerUrl;
        }
    }
}
