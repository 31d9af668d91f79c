package com.fennenex.core;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.tools.Functions;

import java.util.Arrays;
import java.util.List;

/**
 * Sprints screen. For now it holds only what its openers use (it lists no sprint, so there is no
 * active one), plus the ranking-category helpers that the sprint match summary reads.
 */
public class Sprints extends CommonFragment {
    private static final List<String> CATEGORIES = Arrays.asList("F", "F+", "E", "E+", "D", "D+", "C", "C+", "B", "B+", "A", "A+");

    public static int getCategoriaFromStr(String categoria) {
        return CATEGORIES.indexOf(categoria);
    }

    public static int getDrawableFromCategoria(int categoria) {
        if (categoria < 0 || categoria >= CATEGORIES.size())
            return Functions.getIdImgSprintsCategoria("");
        return Functions.getIdImgSprintsCategoria(CATEGORIES.get(categoria));
    }

    public int getActiveSprintIndex() {
        return -1;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
