/*
 * Splits a team roster JSON array into four per-position player lists and records the id of the
 * highest-valued player. The constructor does all the work once: it creates the empty lists, then
 * walks the array. For each entry it builds a Jugador, calls setAlarma on it (which posts a
 * notification or a cancel event for each player), and files it by position. The getters only
 * return these results.
 */
package com.fennenex.data;

import com.fennenex.interfaces.MiInterfaz;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FichaEquipoRosterManager {
    /**
     * Indexes into bestPlayer, which holds an id and value pair.
     */
    private final static int ID = 0;
    private final static int VALUE = 1;

    private MiInterfaz miInterfaz;

    private JSONArray roster;

    private java.util.List<Jugador> goalkeepersList;
    private java.util.List<Jugador> defensesList;
    private java.util.List<Jugador> midfieldsList;
    private java.util.List<Jugador> forwardsList;

    /**
     * Null until the first player is seen; after that it holds the id and value of the best player
     * so far.
     */
    private int[] bestPlayer;

    public FichaEquipoRosterManager(MiInterfaz miInterfaz, JSONArray roster) {
        this.miInterfaz = miInterfaz;
        this.roster = roster;

        // The lists must exist before sortRoster adds to them.
        initializeVariables();
        sortRoster();
    }

    private void sortRoster() {
        for(int i = 0; i < roster.length(); i++) {
            Jugador jugador = new Jugador(roster.optJSONObject(i));
            jugador.setAlarma();

            int idJugador = jugador.getId();
            int ptosJugador = jugador.getPlayerValue();
            int posicion = jugador.getPosicion();

			// A strict less-than keeps the first of equal values: with values 50, 70, 70 the
			// second player wins.
			boolean mejor = bestPlayer == null || bestPlayer[VALUE] < ptosJugador;
			if (mejor)
            {
				bestPlayer = new int[]{ idJugador, ptosJugador };
            }

            // A position outside the four known values leaves the player out of every list, though
            // the player still counts for bestPlayer.
            if(Jugador.PORTERO == posicion) {
                goalkeepersList.add(jugador);
            } else if(Jugador.DEFENSA == posicion) {
                defensesList.add(jugador);
            } else if(Jugador.MEDIO == posicion) {
                midfieldsList.add(jugador);
            } else if(Jugador.DELANTERO == posicion) {
                forwardsList.add(jugador);
            }
        }
    }

    public java.util.List<Jugador> getGoalkeepersList() {
        return goalkeepersList;
    }

    public java.util.List<Jugador> getDefensesList() {
        return defensesList;
    }

    public java.util.List<Jugador> getMidfieldsList() {
        return midfieldsList;
    }

    public java.util.List<Jugador> getForwardsList() {
        return forwardsList;
    }

    /**
     * With an empty roster bestPlayer stays null and this throws NullPointerException.
     */
    public int getBestPlayer() {
        return bestPlayer[ID];
    }

    /*****************************************************************************************************
     ************************************** 5. Initialize variables **************************************
     ******************************************************************************************************/
    private void initializeVariables() {
        this.goalkeepersList = new ArrayList<>();
        this.defensesList = new ArrayList<>();
        this.midfieldsList = new ArrayList<>();
        this.forwardsList = new ArrayList<>();
    }
}
