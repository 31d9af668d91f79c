package com.fennenex.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RadialPolygonView extends RelativeLayout {
    private static int DEFAULT_POINT_NUM = 7;
    float firstX;
    float firstY;
    int color; //valor del color del poligono
    Paint polygonPaint = new Paint(); //Pincel para dibujar el poligono
    Path polygonPath = new Path(); //Path donde se guardarán las líneas de los puntos
    //Constructors
    public RadialPolygonView(Context context) {
        super(context);
        init();
    }
    public RadialPolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public RadialPolygonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        // A ViewGroup skips onDraw by default, so the polygon would not appear without this.
        setWillNotDraw(false); //Hacemos que pueda dibujar la vista
        generate(null, 0xffff00ff, 100); //Generamos un poligono rosa por defecto
    }
    //Método para generar el poligono
    //Parámetros:
    //values: Array de puntos que caracterizan el radio, los valores deben estar entre 0 y 1
    //color: Color en el que se pintará el poligono
    //maxRadius: Medida máxima del radio, en píxeles
    public void generate(float[] values, int color, int maxRadius) {
        this.color = color; //Guardo el color en una variable
        polygonPaint.setColor(color); //Establezco el color al pincel
        polygonPaint.setStyle(Paint.Style.FILL); //Lo establecemos al modo rellenar
        polygonPath.reset(); //Reseteamos el path por si ya hemos llamado al método anteriormente
        // The path starts at the center, so the first edge runs from the center to point 0.
        polygonPath.moveTo(0, 0); //Movemos el path al centro del canvas
        if (values == null) { //Si values es null generamos un poligono por defecto
            // Default shape: 7 points at full radius except index 3 at 0, which leaves a notch.
            values = new float[DEFAULT_POINT_NUM];
            for (int i = 0; i < values.length; i++) values[i] = 1;
            values[0] = 1;
            values[3] = 0;
        }
        // An empty array adds no points, so nothing is filled.
        for (int i = 0; i < values.length; i++) setValue(i, values[i], values.length, maxRadius); //Generamos los puntos por los que pasará el poligono
        polygonPath.close(); //Cerramos el path
        invalidate(); //Hacemos que la vista se repinte
    }
    //Establece el valor de un punto en concreto
    //Parámetros:
    //index: Punto del poligono que se calculará
    //value: Porcentage de la medida máxima para ese punto
    //valuesLength: Número de puntos que hay en el array con los valores
    //maxRadius: Medida máxima del radio, en píxeles
    private void setValue(int index, float value, int valuesLength, int maxRadius) {
        // Integer division: a value of 1 reaches maxRadius/2 pixels, so 100 gives 50 and 101 also
        // gives 50.
        value *= maxRadius/2; //Obtenemos el valor en el que vamos a situar el punto
        // Points are evenly spaced. With 7 values each step is about 51.4 degrees.
        float angle = (float) (2 * Math.PI / valuesLength * index);
        float x = (float) (Math.cos(angle) * value);
        float y = (float) (Math.sin(angle) * value);
        polygonPath.lineTo(x, y); //Establecemos otro punto al path
        if (index == 0) {
            firstX = x;
            firstY = y;
        }
        // Returns to point 0 before close(), which then draws back to the center.
        if (index == valuesLength - 1) polygonPath.lineTo(firstX, firstY);
    }
    //Evento al dibujar el view
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save(); //Guardamos el estado del canvas
        canvas.translate(getWidth()/2, getHeight()/2); //Movemos al centro
        // Rotating by -90 degrees puts point 0 straight up instead of to the right.
        canvas.rotate(-90);
        canvas.drawPath(polygonPath, polygonPaint); //Dibujamos el poligono
        canvas.restore(); //Restauramos el estado del canvas
        super.onDraw(canvas);
    }
}
