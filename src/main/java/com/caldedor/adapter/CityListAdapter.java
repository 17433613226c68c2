/*
 * Lists cities as TextSeparator entries and draws a section header above certain rows, depending
 * on two flags set by the caller. In search mode only the first row gets a header. Otherwise the
 * first or second row is labelled as the GPS city, and later rows get a header where their
 * separator changes into or out of the '#' group. setCities must be called before getCount reports
 * any rows, and getPositionForSection maps a separator value to the first row carrying it.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldedor.model.TextSeparator;
import com.sl.caldedor.R;

import java.util.List;

public final class CityListAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater;
    /**
     * Null until setCities is called; until then getCount is 0 and getCity returns null.
     */
    private List cities;
    /**
     * Selects the search layout of headers in getView, and it takes precedence over showGps.
     */
    private boolean searching = false;
    /**
     * When set, row 0 is drawn without a header and the GPS header moves to row 1.
     */
    private boolean showGps = false;

    public CityListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null only when no list was set; an out-of-range position still throws from List.get.
     */
    public final TextSeparator getCity(int position) {
        if (cities == null) {
            return null;
        } else {
            return ((TextSeparator) cities.get(position));
        }
    }

    public final void setCities(List list) {
        cities = list;
    }

    public final void setSearching(boolean searching) {
        this.searching = searching;
    }

    public final void setShowGps(boolean showGps) {
        this.showGps = showGps;
    }

    @Override
    public final int getCount() {
        if (cities == null) {
            return 0;
        } else {
            return this.cities.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getPositionForSection(int section) {
        // Linear scan for the first row whose separator equals section: for separators [A, #, #,
        // B], section '#' gives 1, and a value not present gives -1.
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (getCity(i).separator == section) {
                    return i;
                }
            }

        }
        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Every position reports section 0 and getSections returns null, so no section labels are
        // supplied through SectionIndexer.
        return 0;
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextSeparator city = getCity(position);
        CityViewHolder cityViewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.change_city_item, null);
            cityViewHolder = new CityViewHolder(this, (byte) 0);
            cityViewHolder.cityNameText = ((TextView) convertView.findViewById(
                    R.id.change_city_item_text));
            cityViewHolder.sectionLayout = ((LinearLayout) convertView.findViewById(
                    R.id.change_city_item_type_name_layout));
            cityViewHolder.sectionText = ((TextView) convertView.findViewById(
                    R.id.change_city_item_type_name));
            convertView.setTag(cityViewHolder);
        } else {
            cityViewHolder = (CityViewHolder) convertView.getTag();
        }
        // The header is hidden first because a recycled row may still show one.
        cityViewHolder.sectionLayout.setVisibility(View.GONE);
        // Three header layouts follow: GPS mode with an extra leading row, the default, and search
        // mode in the final else branch.
        if (!this.searching) {
            if (this.showGps) {
                // With showGps, row 0 carries only its label and row 1 gets the GPS定位城市 header.
                if (position == 0) {
                    if (city != null) {
                        cityViewHolder.cityNameText.setText(city.label);
                    }
                } else {
                    if (position == 1) {
                        cityViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                        cityViewHolder.sectionText.setText("GPS定位城市");
                        if (city != null) {
                            cityViewHolder.cityNameText.setText(city.label);
                        }
                    } else {
                        if (city != null) {
                            // A header appears only where the separator changes: entering '#'
                            // shows 热门城市, leaving '#' shows 全部城市, and any other change shows
                            // nothing.
                            TextSeparator previousCity = getCity(position - 1);
                            if (city.separator != previousCity.separator) {
                                if (city.separator == '#') {
                                    cityViewHolder.sectionText.setText("热门城市");
                                    cityViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                                } else if (previousCity.separator == '#') {
                                    cityViewHolder.sectionText.setText("全部城市");
                                    cityViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                                } else {
                                    cityViewHolder.sectionLayout.setVisibility(View.GONE);
                                }
                            } else {
                                cityViewHolder.sectionLayout.setVisibility(View.GONE);
                            }
                            cityViewHolder.cityNameText.setText(city.label);
                        }
                    }
                }
            } else {
                // Example without showGps for separators [x, #, #, A, B]: row 0 gets GPS定位城市, row
                // 1 热门城市, row 2 none, row 3 全部城市, row 4 none.
                if (position == 0) {
                    cityViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                    cityViewHolder.sectionText.setText("GPS定位城市");
                    if (city != null) {
                        cityViewHolder.cityNameText.setText(city.label);
                    }
                } else {
                    if (city != null) {
                        // The same transition rule as the GPS branch, applied here from row 1
                        // onward.
                        TextSeparator previousCity = getCity(position - 1);
                        if (city.separator != previousCity.separator) {
                            if (city.separator == '#') {
                                cityViewHolder.sectionText.setText("热门城市");
                                cityViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                            } else if (previousCity.separator == '#') {
                                cityViewHolder.sectionText.setText("全部城市");
                                cityViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                            } else {
                                cityViewHolder.sectionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            cityViewHolder.sectionLayout.setVisibility(View.GONE);
                        }
                        cityViewHolder.cityNameText.setText(city.label);
                    }
                }
            }
        } else {
            // Search results have a single 搜索城市 header above row 0 and none on later rows.
            if (position == 0) {
                cityViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                cityViewHolder.sectionText.setText("搜索城市");
            } else {
                cityViewHolder.sectionLayout.setVisibility(View.GONE);
            }
            if (city != null) {
                cityViewHolder.cityNameText.setText(city.label);
            }
        }
        return convertView;
    }
}
