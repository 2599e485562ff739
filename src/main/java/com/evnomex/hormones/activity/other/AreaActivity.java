/*
 * Lets the user pick a place by stepping through province, city and district levels read from a
 * bundled area database. It returns the chosen id and a space-joined name as the activity result.
 * The level field drives both list taps and back presses: a tap stores the choice, raises the
 * level and loads that row's children, while back lowers the level and reloads the parent list. A
 * level with no children ends the pick at its parent, and a returnMode of 2 stops at city.
 */
package com.evnomex.hormones.activity.other;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.evnomex.hormones.R;
import com.evnomex.hormones.model.SelectCityBean;
import com.evnomex.hormones.support.AssetDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends BaseActivity {
    @Bind(R.id.listview)
    ListView listView;
    /**
     * Shared by loadAreas and the adapter; it is cleared and refilled on each load, and the
     * adapter is then notified.
     */
    List<SelectCityBean> cities = new ArrayList<>();
    AreaAdapter adapter;
    /**
     * Current depth, also used as the query's level value: 1 lists provinces, 2 cities, 3
     * districts.
     */
    int level = 1;
    AssetDatabaseHelper dbHelper = AssetDatabaseHelper.getInstance();
    String provinceName = "";
    String cityName = "";
    String provinceId = "";
    String cityId = "";
    String selectedAreaId = "";
    /**
     * Read from the bean extra; 2 returns as soon as a city is tapped, and any other value goes on
     * to the district level.
     */
    int returnMode = 1;

    /**
     * Queries sys_area for rows at the current level, filtered by parent id unless it is empty,
     * ordered by popular ascending. If no rows come back, the activity finishes with parentId as
     * the area id; for example, a city with no districts returns the city's id and the province
     * and city names.
     */
    private void loadAreas(String parentId) {
        cities.clear();
        SQLiteDatabase db = dbHelper.openDatabase("area.db");
        Cursor cursor = null;
        try {
            if (parentId.equals("")) {
                // The level goes in as a string bind argument, made by prefixing an empty string.
                cursor = db.query("sys_area", null, "level =? ", new String[]{"" + level}, null, null, "popular asc");
            } else {
                cursor = db.query("sys_area", null, "level =? and parent_id=?", new String[]{"" + level, parentId}, null, null, "popular asc");
            }
            while (cursor.moveToNext()) {
                SelectCityBean bean = new SelectCityBean();
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setArea_id(cursor.getString(cursor.getColumnIndex("area_id")));
                bean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                bean.setParent_id(cursor.getString(cursor.getColumnIndex("parent_id")));
                cities.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (cities.size() == 0) {
            Intent intent = new Intent();
            intent.putExtra("area_id", parentId);
            intent.putExtra("area_name", provinceName + " " + cityName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_list);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("bean")) {
            returnMode = getIntent().getIntExtra("bean", 1);
        }

        adapter = new AreaAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch reads the tapped row before calling loadAreas, because that call
                // clears and refills cities in place.
                if (level == 1) {
                    provinceId = cities.get(position).getArea_id();
                    provinceName = cities.get(position).getName();
                    level = 2;
                    loadAreas(provinceId);
                } else if (level == 2) {
                    cityName = cities.get(position).getName();
                    cityId = cities.get(position).getArea_id();
                    level = 3;
                    if (returnMode == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("area_id", cityId);
                        intent.putExtra("area_name", provinceName + " " + cities.get(position).getName());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        loadAreas(cityId);
                    }
                } else {
                    // At district level the name joins all three levels with single spaces, giving
                    // province, city and district in that order.
                    selectedAreaId = cities.get(position).getArea_id();
                    Intent intent = new Intent();
                    intent.putExtra("area_id", selectedAreaId);
                    intent.putExtra("area_name", provinceName + " " + cityName + " " + cities.get(position).getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // provinceId is still empty here, so the first load lists every level-1 row.
        loadAreas(provinceId);
    }

    /**
     * Back steps up one level and reloads that level's list; going back from 3 reloads the cities
     * of the stored provinceId. At level 1 it closes without setting a result.
     */
    @Override
    public void onBackPressed() {
        if (level == 1) {
            finish();
        } else if (level == 2) {
            level = 1;
            loadAreas("");
        } else if (level == 3) {
            level = 2;
            loadAreas(provinceId);
        }
    }


    /**
     * Reads the outer cities list directly, so the notifyDataSetChanged call after each load is
     * what refreshes the rows.
     */
    public class AreaAdapter extends BaseAdapter {
        private Context context;

        public AreaAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a row
            // is first inflated.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(cities.get(position).getName());
            return convertView;
        }

        public final class ViewHolder {
            public TextView nameView;
        }
    }
}
