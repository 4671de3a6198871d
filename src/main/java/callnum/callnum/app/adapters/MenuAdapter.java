package callnum.callnum.app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

/**
 * List adapter for menu option titles, each shown as a DuoOptionView.
 */
class MenuAdapter extends BaseAdapter {
    private ArrayList<String> mOptions;
    private ArrayList<DuoOptionView> mOptionViews = new ArrayList<>();

    MenuAdapter(ArrayList<String> options) {
        this.mOptions = options;


    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets the view at index `position` to `value` and every other view to the opposite. With
     * value=false and three views, index 1 becomes unselected and indices 0 and 2 become selected.
     */
    void setViewSelected(int position,boolean value){
        for (int i=0;i<mOptionViews.size();i++){
            if (i==position){
                mOptionViews.get(i).setSelected(value);
            }else {
                mOptionViews.get(i).setSelected(!value);
            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String title = mOptions.get(position);
        DuoOptionView optionView;
        if (convertView == null) {
            optionView = new DuoOptionView(parent.getContext());
        } else {
            optionView = (DuoOptionView) convertView;
        }
        optionView.bind(title, null, null);
        // Kept at its position, so a repeated call for a position replaces its view.
        if (position < mOptionViews.size()) {
            mOptionViews.set(position, optionView);
        } else {
            mOptionViews.add(optionView);
        }
        return optionView;
    }
}
