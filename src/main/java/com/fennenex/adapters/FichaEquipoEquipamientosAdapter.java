/*
 * Lists the team's equipment items for the FichaEquipo screen. getView binds each Equipment into a
 * recycled row showing its CDN image, its name split over two lines, a position icon, the "+" team
 * value, a bonus and the remaining valid matches. The bonus is summed over the user's called-up
 * footballers and is recomputed from the roster on every bind. The constructor keeps the caller's
 * list itself, so changes the caller makes to it show once the adapter is redrawn.
 */
package com.fennenex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.data.Cdn;
import com.fennenex.data.Config;
import com.fennenex.data.Equipment;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.LinkedList;
import java.util.List;

public class FichaEquipoEquipamientosAdapter extends BaseAdapter{

    /* Nuestro fragment */
    private FichaEquipo fragment;
    /* El Adaptadador necesita su lista de datos a la cual darle forma */
    private LinkedList<Equipment> equipmentList;

    /**
     * Keeps the fragment so its Activity can serve as the inflater context. It holds the caller's
     * list by reference rather than copying it.
     */
    public FichaEquipoEquipamientosAdapter(FichaEquipo fragment, LinkedList<Equipment> equipmentList, Cdn cdn) {
        this.fragment = fragment;
        this.equipmentList = equipmentList;
    }


    @Override
    public int getCount() {
        return equipmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return equipmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        final Equipment currentEquipment = equipmentList.get(position);



        // Views are looked up only once per inflated row and kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).
                    inflate(R.layout.item_ficha_equipo_equipments_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_ficha_equipo_row_iv_equipment_image = (ImageView) convertView.
                    findViewById(R.id.item_ficha_equipo_row_iv_equipment_image);
            viewHolder.item_ficha_equipo_row_tv_descriptive_text = (TextView) convertView.
                    findViewById(R.id.item_ficha_equipo_row_tv_descriptive_text);
            viewHolder.item_ficha_equipo_row_iv_position_icon = (ImageView) convertView.
                    findViewById(R.id.item_ficha_equipo_row_iv_position_icon);
            viewHolder.item_ficha_equipo_equipments_row_teamvalue = (TextView) convertView.
                    findViewById(R.id.item_ficha_equipo_equipments_row_teamvalue);
            viewHolder.item_ficha_equipo_equipments_row_bonus = (TextView) convertView.
                    findViewById(R.id.item_ficha_equipo_equipments_row_bonus);
            viewHolder.item_ficha_equipo_equipments_row_matches_left = (TextView) convertView.
                    findViewById(R.id.item_ficha_equipo_equipments_row_matches_left);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        loadImageEquipamiento(currentEquipment, viewHolder.item_ficha_equipo_row_iv_equipment_image);
        loadNameAndForceItToTwoLines(currentEquipment.getName(), viewHolder.item_ficha_equipo_row_tv_descriptive_text);
        viewHolder.item_ficha_equipo_row_iv_position_icon.
                setImageResource(Functions.getIdImgPosJugador(currentEquipment.getPositionType()));
        viewHolder.item_ficha_equipo_equipments_row_teamvalue.setText("+" + currentEquipment.getTeamValue());
        // Bonus from loadSumaEquipment, shown in the personalised colour.
        int suma = loadSumaEquipment(currentEquipment);
        viewHolder.item_ficha_equipo_equipments_row_bonus.setText(suma + "");
        viewHolder.item_ficha_equipo_equipments_row_bonus.setTextColor(Functions.getPersonalizedColor());
        // Shows the valid-match count with the localised "partidos" word from the "comun" group,
        // wrapped in parentheses; 3 matches becomes "(3 <word>)".
        viewHolder.item_ficha_equipo_equipments_row_matches_left.
                setText("("+currentEquipment.getValidMatches()+" "+ Lang.get("comun", "partidos") +")");


        return convertView;
    }

    /* Recibe el equipamiento y el space, muestra la imagen del equipamiento */
    private void loadImageEquipamiento(Equipment equipment, ImageView space) {
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(equipment.getImage()), space);
    }

    /**
     * Splits the name on single spaces and puts the first length/2 + 1 words on the first line and
     * the rest on the second, each word followed by a space. With 3 words, the first two go on
     * line one and the third below. With 4 words, three go up and one goes below. With 1 or 2
     * words, everything stays on the first line and the second line is empty.
     */
    private void loadNameAndForceItToTwoLines(String name, TextView space) {
        String[] names = name.split(" ");
        String firstLine = "";
        int counter;
        String secondLine = "";
        // counter ends at length/2 + 1, which is where the second loop starts, so no word is
        // repeated or skipped.
        for (counter = 0; counter <= names.length/2 ; counter++) {
            firstLine+=names[counter]+" ";
        }
        firstLine+= "\n";
        for (int j =counter; j <names.length ; j++) {
            secondLine += names[j]+" ";
        }

        space.setText(firstLine+secondLine);
    }

    /**
     * Adds the equipment's team value once for each called-up footballer it applies to. If its
     * position is ALL it applies to every one of them; otherwise it applies only to those of the
     * same position. With a team value of 5 and three called-up players, two at the equipment's
     * position, the sum is 10. With no called-up players it is 0.
     */
    private int loadSumaEquipment(Equipment equipo) {
        int suma = 0;
        List<Footballer> convocados =
                UserManager.getInstance().getUser().getRoster().getFootballersByStatus(StatusType.CALLED_UP);
        PositionType currentPosition;
        PositionType equipmentPositionType;
        for (Footballer convocado: convocados) {
            currentPosition = convocado.getPositionType();
            equipmentPositionType = equipo.getPositionType();
            if (PositionType.ALL == equipmentPositionType || currentPosition == equipmentPositionType) {
                suma+= equipo.getTeamValue();
            }
        }
        return suma;
    }


    private class ViewHolder{
        ImageView item_ficha_equipo_row_iv_equipment_image;
        TextView item_ficha_equipo_row_tv_descriptive_text;
        ImageView item_ficha_equipo_row_iv_position_icon;
        TextView item_ficha_equipo_equipments_row_teamvalue;
        TextView item_ficha_equipo_equipments_row_bonus;
        TextView item_ficha_equipo_equipments_row_matches_left;
    }
}
