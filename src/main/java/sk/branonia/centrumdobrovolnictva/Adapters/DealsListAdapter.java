/*
 * Binds a list of Deals to rows that show the title, star rating, locations and work areas, and
 * filters that list. getFilter builds one AppFilter lazily from a copy of the list. Its
 * performFiltering matches deal titles with case and diacritics removed. When a FilterObject is
 * set, it also requires a matching location, work area and length type. publishResults then clears
 * the adapter and refills it with the matches, while the filter's own copy keeps every deal for
 * later queries.
 */
package sk.branonia.centrumdobrovolnictva.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import sk.branonia.centrumdobrovolnictva.Handlers.Deals;
import sk.branonia.centrumdobrovolnictva.Handlers.FilterObject;
import sk.branonia.centrumdobrovolnictva.Handlers.Location;
import sk.branonia.centrumdobrovolnictva.Handlers.WorksSection;
import sk.branonia.centrumdobrovolnictva.R;

public class DealsListAdapter extends ArrayAdapter<Deals> implements Filterable {


    /**
     * Created on the first getFilter call and then reused, so its FilterObject and its copy of the
     * deals persist across queries.
     */
    private Filter filter;
    /**
     * The same list that is handed to ArrayAdapter. AppFilter copies it once, when the filter is
     * created, so deals added later are not searched.
     */
    private List<Deals> objects;

    public DealsListAdapter(Context context, int resource, List<Deals> objects) {
        super(context, resource, objects);
        this.objects = objects;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new AppFilter<Deals>(objects);
        return filter;
    }


    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolderDeals {
        TextView nameOrgField_DealsList;
        TextView lokalitaField_DealsListFragment;
        TextView oblastField_DealsListFragment;
        ImageView ratingOrgImageView_DealsList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderDeals holder;

        // No recycled row is available, so inflate a fresh one and look up its views once.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.singleitem_maindbdeals, parent, false);
            holder = new ViewHolderDeals();
            holder.nameOrgField_DealsList = (TextView) convertView.findViewById(R.id.nameOrgField_DealsList);
            holder.lokalitaField_DealsListFragment = (TextView) convertView.findViewById(R.id.lokalitaField_DealsListFragment);
            holder.oblastField_DealsListFragment = (TextView) convertView.findViewById(R.id.oblastField_DealsListFragment);
            holder.ratingOrgImageView_DealsList = (ImageView) convertView.findViewById(R.id.ratingOrgImageView_DealsList);

            convertView.setTag(holder);
        } else {
            // Recycled row: its holder was stored in the tag when the row was first inflated.
            holder = (ViewHolderDeals) convertView.getTag();
        }

        Deals dealsitem = getItem(position);
        List<Location> location = dealsitem.getLocations();
        List<WorksSection> work = dealsitem.getWorksSection();

        if (dealsitem != null) {
            holder.nameOrgField_DealsList.setText(dealsitem.getTitle());

            // The star count arrives as a string. Only "0" to "3" pick an image; any other value
            // leaves the image view showing what it already had.
            switch(dealsitem.getOrganizationStars()) {
                case "0":     holder.ratingOrgImageView_DealsList.setImageResource(R.drawable.hviezdicky0);
                    break;
                case "1":     holder.ratingOrgImageView_DealsList.setImageResource(R.drawable.hviezdicky1);
                    break;
                case "2":     holder.ratingOrgImageView_DealsList.setImageResource(R.drawable.hviezdicky2);
                    break;
                case "3":     holder.ratingOrgImageView_DealsList.setImageResource(R.drawable.hviezdicky3);
                    break;
            }
        }

        if (location != null) {
            // Clears text left over from a recycled row before appending. Index 0 is appended bare
            // and later entries after a newline, so ["Nitra", "Trnava"] shows as two lines. Null
            // entries are skipped.
            holder.lokalitaField_DealsListFragment.setText("");
            for (int i = 0; i < location.size(); i++) {
                if (location.get(i).getLocation() != null) {
                    if (i == 0) {
                        holder.lokalitaField_DealsListFragment.append(location.get(i).getLocation());} else {
                        holder.lokalitaField_DealsListFragment.append("\n" + location.get(i).getLocation());
                    }
                }
            }
        }

        if (work != null) {
            // Same layout as the locations: reset the text, then show one work area per line and
            // skip nulls.
            holder.oblastField_DealsListFragment.setText("");
            for (int i = 0; i < work.size(); i++) {
                if (work.get(i).getWork() != null) {
                    if (i == 0) {
                        holder.oblastField_DealsListFragment.append(work.get(i).getWork());} else {
                        holder.oblastField_DealsListFragment.append("\n" + work.get(i).getWork());
                    }
                }
            }
        }
        return convertView;
    }


    /**
     * A plain substring test on the raw title. Case and diacritics count here, unlike in
     * AppFilter, so "kosice" does not match "Košice".
     */
    private List<Deals> getFilteredResults(CharSequence constraint) {

        final List<Deals> results = new ArrayList<Deals>();

        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).getTitle().contains(constraint)) {
                results.add(objects.get(i));
            }
        }
        return results;
    }


    /**
     * The type parameter is generic, but performFiltering treats its copy as a list of Deals.
     */
    public class AppFilter<T> extends Filter {

        /**
         * Snapshot of the adapter's list, taken in the constructor. It stays full while
         * publishResults shrinks the adapter, so a broader query can bring back deals that an
         * earlier query removed.
         */
        private ArrayList<T> sourceObjects;
        /**
         * When null, only the text constraint filters. When set, its text, location, work-area and
         * length settings all apply.
         */
        public FilterObject filterObject = null;

        public AppFilter(List<T> objects) {
            sourceObjects = new ArrayList<T>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        public FilterObject getFilterObject() {
            return filterObject;
        }

        public void setFilterObject(FilterObject filterObj) {
            this.filterObject = filterObj;
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            ArrayList<Deals> sourceObjects = (ArrayList<Deals>) this.sourceObjects;

            // Normalizovanie odstranenie diakritiky
            String getchars = chars.toString().toLowerCase();
            // Example: "Košice" is lowercased to "košice"; NFD splits "š" into "s" plus a
            // combining caron; the regex strips the caron, giving "kosice". Titles get the same
            // treatment below, so matching ignores case and accents.
            getchars = Normalizer.normalize(getchars, Normalizer.Form.NFD);
            getchars = getchars.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

            chars = getchars;

            FilterResults result = new FilterResults();
            if (chars == null || chars.length() < 0) {
                synchronized (this) {
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            } else {
                ArrayList<Deals> filtered = new ArrayList<Deals>();
                for (Deals object : sourceObjects) {

                    // zakomponovanie filtra podla charsequence, lokality a oblasti

                    Boolean add = false;
                    Boolean LocationType = true;
                    Boolean WorkType = true;
                    Boolean LenghtType = true;

                    List<Location> loca = object.getLocations();
                    List<WorksSection> oblas = object.getWorksSection();

                    // No filter object: keep the deal when its normalized title contains the
                    // normalized constraint.
                    if (getFilterObject() == null) {
                        String normalizedText = Normalizer.normalize(object.getTitle().toLowerCase(), Normalizer.Form.NFD);
                        normalizedText = normalizedText.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

                        if (normalizedText.contains(chars)) {
                            filtered.add(object);
                        }

                    } else {

                        // pokial sa pouzivatel prekliki na charsequence , bude filter podla tohoto ...
                        if (!getFilterObject().getCharsequence().isEmpty()) {
                            // The constraint passed to filter is what gets matched; the
                            // FilterObject's own text only switches this title test on. A title
                            // that fails skips all remaining checks through continue.
                            getchars = Normalizer.normalize(chars.toString(), Normalizer.Form.NFD);
                            chars = getchars.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

                            String normalizedText = Normalizer.normalize(object.getTitle().toLowerCase(), Normalizer.Form.NFD);
                            normalizedText = normalizedText.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

                            if (normalizedText.contains(chars)) {
                                add = true;
                            } else {
                                continue;
                            }
                        } else {
                            // When the FilterObject's text is empty, the title is not tested at
                            // all, and the deal stays a candidate for the checks below.
                            add = true;
                        }

                        // filter podla lokality
                        if (!getFilterObject().getLocationTypeTitle().equals("-Lokalita-")) {
                            // Any title other than "-Lokalita-" requires one of the deal's
                            // locations to equal it exactly, with case and accents counting.
                            LocationType = false;
                            // A null location list is treated as an empty one, so a deal with no
                            // locations never passes a chosen location. Example: if "Nitra" is
                            // chosen, locations [null, "Nitra"] pass at the second entry.
                            for (Location lok : loca != null ? loca : new ArrayList<Location>()) {
                                if (lok.getLocation() != null && lok.getLocation().equals(getFilterObject().getLocationTypeTitle())) {
                                    LocationType = true;
                                    break;
                                } else {
                                    LocationType = false;
                                }
                            }

                            if (LocationType == false) {
                                add = false;
                                continue;
                            }
                        } else {
                            LocationType = true;
                        }

                        // Same rule for work areas: "-Oblasť-" means none is chosen; otherwise one
                        // of the deal's work areas must equal the chosen title exactly.
                        if (!getFilterObject().getWorkTypeTitle().equals("-Oblasť-")) {
                            WorkType = false;
                            for (WorksSection work : oblas != null ? oblas : new ArrayList<WorksSection>()) {
                                if (work.getWork() != null && work.getWork().equals(getFilterObject().getWorkTypeTitle())) {
                                    WorkType = true;
                                    break;
                                } else {
                                    WorkType = false;
                                }
                            }

                            if (WorkType == false) {
                                add = false;
                                continue;
                            }
                        } else {
                            LocationType = true;
                        }


                        // A length type of "0" or "" accepts any deal. Otherwise the deal's length
                        // type must equal it exactly.
                        if (getFilterObject().getLenghtTypeTitle().equals("0") || getFilterObject().getLenghtTypeTitle().equals("")) {
                            LenghtType = true;
                        } else {
                            if (object.getLengthType().equals(getFilterObject().getLenghtTypeTitle())) {
                                LenghtType = true;
                            } else LenghtType = false;

                            if (LenghtType == false) {
                                add = false;
                                continue;
                            }

                        }


                        // Reaching this point means every active test passed, because each failed
                        // test already moved on to the next deal with continue.
                        if (add == true) {
                            filtered.add(object);
                        }
                        continue;
                    }
                }
                result.count = filtered.size();
                result.values = filtered;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. clear and add rewrite the adapter's rows with the matches,
            // while the filter's snapshot is left untouched.
            ArrayList<Deals> objects = (ArrayList<Deals>) results.values;

            notifyDataSetChanged();
            clear();
            for (int i = 0, l = objects.size(); i < l; i++) {
                add(objects.get(i));
            }
            notifyDataSetInvalidated();
        }
    }

}
