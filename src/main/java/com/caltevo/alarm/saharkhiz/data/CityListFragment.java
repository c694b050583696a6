/*
 * Shows the cities from CityRepository in a RecyclerView and lets the user narrow them with a
 * toolbar SearchView. Each keystroke reloads all cities, keeps those whose name contains the
 * query, and passes that list to CityAdapter. The adapter edits its backing list in place with
 * remove, insert and move steps so the RecyclerView can animate them. That list is the fragment's
 * cities field, shared by the adapter and the row holders. Tapping a row saves the city's id and
 * name to the general_settings preferences, returns them as the activity result and closes the
 * activity.
 */
package com.caltevo.alarm.saharkhiz.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.R;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends Fragment {
    RecyclerView recyclerView;
    CityAdapter adapter;
    /**
     * Backing list of CityAdapter: its constructor assigns it and its item methods edit it in
     * place; row clicks index into it.
     */
    public List<City> cities;
    CityRepository repository;
    LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_city_list, menu);
        MenuItem item = menu.findItem(R.id.city_list_action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint((getResources().getString(R.string.city_search_hint)));
        // Lets the expanded search field span the whole toolbar instead of its default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke reloads the full list from the database, so each query filters
                // all cities, not the previous result.
                List<City> temp = repository.getAllCities();
                List<City> filtered = filterCities(temp, newText);
                adapter.updateCities(filtered);
                recyclerView.scrollToPosition(0);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        };

        searchView.setOnQueryTextListener(queryTextListener);

        searchView.getSuggestionsAdapter();

        SearchView.OnSuggestionListener onSuggestionListener = new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                return false;
            }
        };

        searchView.setOnSuggestionListener(onSuggestionListener);
    }

    /**
     * Case-sensitive substring match on the city name that keeps database order; an empty query
     * keeps every city, since any string contains the empty string.
     */
    private List<City> filterCities(List<City> fullList, String text) {
        List<City> filtered = new ArrayList<City>();
        for (City city : fullList) {
            if (city.getName().contains(text)) {
                filtered.add(city);
            }
        }
        return filtered;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        repository = new CityRepository(getActivity());
        List<City> cities = repository.getAllCities();


        View view = inflater.inflate(R.layout.fragment_city_list, container, false);
        recyclerView = view.findViewById(R.id.fehrest_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter outlives a rebuilt view, so a later onCreateView keeps the earlier list and
        // its current filter rather than the fresh query result.
        if (adapter == null) {
            adapter = new CityAdapter(cities);
            recyclerView.setAdapter(adapter);
        }

        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    /**
     * Inner (non-static) so clicks can reach the fragment's recyclerView and cities list.
     */
    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.city_text_view)
        TextView cityNameTextView;

        @BindView(R.id.province_text_view)
        TextView provinceNameTextView;

        private City city;

        private CityViewHolder(View view) {
            super(view);
            // Fills the two annotated text views from the row view before bindCity uses them.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        private void bindCity(City city) {
            this.city = city;
            cityNameTextView.setText(this.city.getName());
            provinceNameTextView.setText(this.city.getProvinceName());
        }

        @Override
        public void onClick(View v) {
            // The city is found by the row's adapter position in the shared list, not from the
            // stored city field.
            int position = recyclerView.getChildAdapterPosition(v);
            City city = cities.get(position);

            SharedPreferences.Editor editor = getActivity().getSharedPreferences("general_settings", Context.MODE_PRIVATE).edit();
            editor.putInt("city_id", city.getId());
            editor.putString("city_name", city.getName());
            // apply writes in the background; CityRepository.findCity reads city_name from this
            // same preferences file for id 0.
            editor.apply();

            Intent data = new Intent();
            data.putExtra("city_id", city.getId());
            data.putExtra("city_name", city.getName());
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private class CityAdapter extends RecyclerView.Adapter {

        public CityAdapter(List<City> cities) {
            CityListFragment.this.cities = cities;
        }

        /**
         * Walks backward so removing index i shifts only items already visited. Example: list [A,
         * B, C], filtered [A, C]: i=2 keeps C, i=1 removes B, i=0 keeps A, leaving [A, C].
         */
        private void removeMissing(List<City> filtered) {

            int n = CityListFragment.this.cities.size();
            int i = n - 1;
            while (i >= 0) {
                City city = CityListFragment.this.cities.get(i);
                if (!filtered.contains(city)) {
                    removeItem(i);
                }
                i--;
            }
        }

        /**
         * Inserts each absent city at its filtered index, going forward so earlier slots already
         * match. Example: list [A, C], filtered [A, B, C]: B is inserted at 1, giving [A, B, C].
         */
        private void addMissing(List<City> filtered) {
            int n = filtered.size();

            for (int i = 0; i < n; i++) {
                City city = filtered.get(i);
                if (!CityListFragment.this.cities.contains(city)) {
                    insertItem(i, city);
                }
            }
        }

        /**
         * Walks from the last filtered position down and moves any city that sits at another index
         * to its filtered index.
         */
        private void reorderItems(List<City> filtered) {
            int n = filtered.size();
            int i = n - 1;
            while (i >= 0) {
                City city = filtered.get(i);
                int currentIndex = CityListFragment.this.cities.indexOf(city);
                if (currentIndex >= 0 && currentIndex != i) {
                    moveItem(currentIndex, i);
                }
                i--;
            }
        }


        public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CityListFragment.this.getActivity()).inflate(R.layout.item_location_holder, parent, false);
            return new CityViewHolder(view);
        }

        public City removeItem(int position) {
            City city = CityListFragment.this.cities.remove(position);
            notifyItemRemoved(position);
            return city;
        }

        public void moveItem(int fromPosition, int toPosition) {
            City city = CityListFragment.this.cities.remove(fromPosition);
            CityListFragment.this.cities.add(toPosition, city);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void insertItem(int position, City city) {
            CityListFragment.this.cities.add(position, city);
            notifyItemInserted(position);
        }

        public void bindCityViewHolder(CityViewHolder holder, int position) {
            City city = CityListFragment.this.cities.get(position);
            holder.bindCity(city);
        }

        /**
         * Removing first leaves only filtered cities, so the insert and move positions line up
         * with filtered indices. contains and indexOf compare City objects by identity.
         */
        public void updateCities(List<City> filtered) {
            removeMissing(filtered);
            addMissing(filtered);
            reorderItems(filtered);
        }

        @Override
        public int getItemCount() {
            return CityListFragment.this.cities.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder returns a CityViewHolder for every view
            // type.
            bindCityViewHolder((CityViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCityViewHolder(parent, viewType);
        }
    }
}
