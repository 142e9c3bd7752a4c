/*
 * Binds Organizations to rows that show the name, logo and star rating, and filters them by name.
 * The logo is fetched through Picasso from a fixed image path with the organization's logo file
 * name appended. getFilter lazily builds one AppFilter from a copy of the list. The filter matches
 * titles with case and diacritics removed, and publishResults refills the adapter with the matches
 * while the copy keeps the full set.
 */
package sk.branonia.centrumdobrovolnictva.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import sk.branonia.centrumdobrovolnictva.Handlers.FilterObject;
import sk.branonia.centrumdobrovolnictva.Handlers.Organizations;
import sk.branonia.centrumdobrovolnictva.R;

public class OrganizaionsListAdapter extends ArrayAdapter<Organizations> {
    /**
     * Kept for the Picasso.with call in getView.
     */
    Context context;
    private Filter filter;
    /**
     * The same list that is given to ArrayAdapter; the filter copies it when it is created.
     */
    private List<Organizations> objects;

    public OrganizaionsListAdapter(Context context, int resource, List<Organizations> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AppFilter<Organizations>(objects);
        }
        return filter;
    }

    private class ViewHolderOrganizations {
        TextView nameOrgField_OrgList;
        ImageView logoOrgImageView_OrgList;
        ImageView ratingOrgImageView_OrgList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderOrganizations holder;

        // Inflate and look up child views only for a fresh row; recycled rows carry their holder
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.singleitem_organizationlist, parent, false);
            holder = new ViewHolderOrganizations();
            holder.nameOrgField_OrgList = (TextView) convertView.findViewById(R.id.nameOrgField_OrgList);
            holder.logoOrgImageView_OrgList = (ImageView) convertView.findViewById(R.id.logoOrgImageView_OrgList);
            holder.ratingOrgImageView_OrgList = (ImageView) convertView.findViewById(R.id.ratingOrgImageView_OrgList);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderOrganizations) convertView.getTag();
        }

        Organizations orgitem = getItem(position);

        if (orgitem != null) {
            holder.nameOrgField_OrgList.setText(orgitem.getTitle());
            Log.i("hviezdicky", orgitem.getStars().toString());

            // Picasso loads the logo asynchronously at high priority and sets it when it arrives,
            // replacing any earlier request for the same recycled ImageView. The logo name is
            // appended to the path exactly as stored.
            Picasso.with(context)
                    .load("http://www.logo-host.example/images/stories/com_easyjobs/logos/large/" + orgitem.getLogo())
                    .priority(Picasso.Priority.HIGH).into(holder.logoOrgImageView_OrgList);

            // Only "0" to "3" set a star image; any other value leaves whatever the view already
            // showed.
            switch (orgitem.getStars()) {
                case "0":
                    holder.ratingOrgImageView_OrgList.setImageResource(R.drawable.hviezdicky0);
                    break;
                case "1":
                    holder.ratingOrgImageView_OrgList.setImageResource(R.drawable.hviezdicky1);
                    break;
                case "2":
                    holder.ratingOrgImageView_OrgList.setImageResource(R.drawable.hviezdicky2);
                    break;
                case "3":
                    holder.ratingOrgImageView_OrgList.setImageResource(R.drawable.hviezdicky3);
                    break;
            }
        }

        return convertView;
    }

    public class AppFilter<T> extends Filter {


        /**
         * Filled once in the constructor, so later additions to the adapter's list are not
         * searched. It stays full while publishResults shrinks the adapter.
         */
        private ArrayList<T> sourceObjects;
        /**
         * The filtering loop adds an organization only while this is null. With it set, no
         * organization is added and the result is empty.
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
            ArrayList<Organizations> sourceObjects = (ArrayList<Organizations>) this.sourceObjects;

            // Normalizovanie odstranenie diakritiky
            String getchars = chars.toString().toLowerCase();
            // Example: "Žilina" becomes "zilina" after lowercasing, NFD splitting and removal of
            // the combining marks. Titles are normalized the same way before the contains test.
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
                ArrayList<Organizations> filtered = new ArrayList<Organizations>();
                for (Organizations object : sourceObjects) {

                    // filtruje sa len podla nazvu, ked nie je nastaveny filterObject
                    if (getFilterObject() == null) {

                        String normalizedText = Normalizer.normalize(object.getTitle().toLowerCase(), Normalizer.Form.NFD);
                        normalizedText = normalizedText.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

                        if (normalizedText.contains(chars)) {
                            filtered.add(object);
                        }

                    }
                }
                result.count = filtered.size();
                result.values = filtered;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; clear and add replace the adapter's rows with the matches.
            ArrayList<Organizations> objects = (ArrayList<Organizations>) results.values;

            notifyDataSetChanged();
            clear();
            for (int i = 0, l = objects.size(); i < l; i++) {
                add(objects.get(i));
            }
            notifyDataSetInvalidated();
        }
    }
}
