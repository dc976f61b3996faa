/*
 * Styles a spinner's string items. The closed spinner shows the chosen item in red at 14sp, and
 * the open list shows each item in grey at 13sp, both on white. Both views come from the
 * platform's simple dropdown item layout and its text1 view.
 */
package com.renbevo.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ColoredSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Holds the same list passed to the superclass, so positions read here match the adapter's
     * count.
     */
    ArrayList<String> items = new ArrayList<String>();
    Context context;

    public ColoredSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);

        this.items = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as is. Colour and size are set again on every call, so a
        // reused view never keeps another row's look.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView simpleTextView = (TextView) convertView.findViewById(android.R.id.text1);
        simpleTextView.setText(items.get(position));
        simpleTextView.setBackgroundColor(Color.parseColor("#ffffff"));
        simpleTextView.setTextColor(Color.parseColor("#555555"));
        simpleTextView.setTextSize(13.0f);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView simpleTextView = (TextView) convertView.findViewById(android.R.id.text1);
        simpleTextView.setText(items.get(position));
        simpleTextView.setBackgroundColor(Color.parseColor("#ffffff"));
        simpleTextView.setTextColor(Color.parseColor("#e96464"));
        simpleTextView.setTextSize(14.0f);
        return convertView;
    }
}
