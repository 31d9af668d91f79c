/*
 * Maps each rank category to the drawable resource for its tile image, one image per grade from
 * A_PLUS down to F.
 */
package com.fennenex.core.sprints.sprintsprizes.model;

import com.fennenex.core.R;

public class CategoryManager {
    public CategoryManager() {
    }

    public int obtainCategoryTileImage(final CategoryType type) {
        switch (type) {
            case A_PLUS: return R.drawable.ranks_a_plus;
            case A: return R.drawable.ranks_a;
            case B_PLUS: return R.drawable.ranks_b_plus;
            case B: return R.drawable.ranks_b;
            case C_PLUS: return R.drawable.ranks_c_plus;
            case C: return R.drawable.ranks_c;
            case D_PLUS: return R.drawable.ranks_d_plus;
            case D: return R.drawable.ranks_d;
            case E_PLUS: return R.drawable.ranks_e_plus;
            case E: return R.drawable.ranks_e;
            case F_PLUS: return R.drawable.ranks_f_plus;
            case F: return R.drawable.ranks_f;
        }
        // Reached only when no case above matches, so any unlisted category falls back to the
        // lowest-rank image.
        return R.drawable.ranks_f;
    }
}
