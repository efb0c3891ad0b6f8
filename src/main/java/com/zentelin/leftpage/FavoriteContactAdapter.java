/*
 * Shows the user's starred contacts that have a phone number as a list, and opens the dialer for
 * the one tapped. refreshContacts is the entry point: it reloads the list through loadContacts,
 * which reads phone-number rows from the contacts provider, then shows or hides a caller-supplied
 * empty-state label and rebinds every row. onBindViewHolder fills each row's name and loads the
 * contact photo with Glide, falling back to one of three bundled drawables. ContactHolder reads
 * the same contacts list when tapped, so binding and clicks both depend on that one list.
 */
package com.zentelin.leftpage;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.peltevex.launcherios.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FavoriteContactAdapter extends RecyclerView.Adapter<FavoriteContactAdapter.ContactBaseHolder> {
    Context context ;

    private RelativeLayout parent ;

    /**
     * Holds one row read from the phone-number table; starred is always true for entries built by
     * loadContacts, because unstarred rows are skipped before construction.
     */
    class ContactInfo {
        public int         contactId;
        public boolean starred ;
        public String displayName ;
        public String phoneNumber ;
        public String photoUri ;

        ContactInfo(int contactId, boolean starred, String displayName, String phoneNumber, String photoUri){
            this.contactId = contactId ;
            this.starred = starred ;
            this.displayName = displayName ;
            this.phoneNumber = phoneNumber ;
            this.photoUri = photoUri ;
        }
    }
    /**
     * Backing list for getItemCount, binding and clicks; refreshContacts replaces it with a new
     * list rather than editing it in place.
     */
    private ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>() ;
    /**
     * Fallback pictures for contacts without a photo URI, chosen by row position modulo 3.
     */
    private ArrayList<Drawable> placeholders = new ArrayList<Drawable>() ;


    @SuppressLint("UseCompatLoadingForDrawables")
    public FavoriteContactAdapter(Context context, RelativeLayout parent){
        this.context = context ;
        this.parent = parent ;
        placeholders.add( context.getDrawable(R.drawable.fav_contact_4));
        placeholders.add( this.context.getDrawable(R.drawable.fav_contact_2));
        placeholders.add( this.context.getDrawable(R.drawable.fav_contact_3));
    }


    /**
     * Column lookups below use getColumnIndex, which gives -1 for a missing column; every column
     * read here is in the projection, so the lint range check is silenced.
     */
    @SuppressLint("Range")
    private ArrayList<ContactInfo> loadContacts() {
        // Returns null only when no resolver is available; otherwise it returns a list, possibly
        // empty.
        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return null ;

        ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>() ;
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.STARRED
        };
        String[] selectionArgs = null;
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";
        // No selection is given, so every phone row of every contact comes back, one row per
        // number and sorted by display name ascending; a contact with two numbers arrives as two
        // rows.
        Cursor contactCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, selectionArgs, sortOrder);
        // Names already added, used to keep only the first starred row for each display name.
        Set<String> contactList = new HashSet<String>();

        // A null or empty cursor leaves the returned list empty.
        if(contactCursor != null && contactCursor.getCount() > 0) {
            while (contactCursor.moveToNext()) {
                String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                // skip entries without a phone number
                int hasNumber = Integer.parseInt(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if(hasNumber <= 0) {
                    continue;
                }

                // Only starred rows fill the name set, so one starred name appears at most once,
                // with the first starred row's number.
                boolean starred = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.Contacts.STARRED)) == 1;
                if (!starred) {
                    continue;
                }
                // add returns false for a repeated name, so later rows are dropped even when they
                // belong to a different contact with the same display name.
                if(contactList.add(name)) {
                    int contactId = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String displayName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String photoUri = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    contacts.add(new ContactInfo(contactId, starred, displayName, number, photoUri));
                }
            }
        }

        // Closed whether or not any rows were read, which releases the query.
        if (contactCursor != null)
            contactCursor.close();

        return contacts ;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ContactBaseHolder baseHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ContactHolder.
        ContactHolder holder = (ContactHolder) baseHolder;
        holder.nameView.setText(contacts.get(i).displayName);
        RequestBuilder<Drawable> req ;
        // A stored photo URI is loaded directly; otherwise a placeholder is picked by position,
        // e.g. row 4 uses index 4 % 3 = 1, the fav_contact_2 drawable, and row 3 uses index 0,
        // fav_contact_4.
        if (contacts.get(i).photoUri != null){
            Uri uri = Uri.parse(contacts.get(i).photoUri);
            req = Glide.with(this.context)
                    .load(uri);
        }else{
            req = Glide.with(this.context)
                    .load(placeholders.get(i%3));
        }
        req.into(holder.photoView);
    }

    @Override
    public ContactBaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorite_contact, viewGroup, false);
        return new ContactHolder(v);
    }

    class ContactBaseHolder extends RecyclerView.ViewHolder  {
        public ContactBaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Row holder that is also its own click listener, registered on the whole row view.
     */
    class ContactHolder extends ContactBaseHolder implements View.OnClickListener{
        public TextView nameView ;
        public ImageView photoView ;

        public ContactHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name_contact);
            photoView = view.findViewById(R.id.img_contact);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // ACTION_DIAL only fills the dialer with the number; the user still starts the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The contact is looked up by the holder's current position in the list.
            intent.setData(Uri.parse("tel:" + contacts.get(getAbsoluteAdapterPosition()).phoneNumber));
            context.startActivity(intent);
        }
    }

    /**
     * Set true before each load attempt and back to false when the provider refuses access with a
     * SecurityException.
     */
    boolean permissionGranted = false ;
    public void refreshContacts(TextView widgetLabel) {
        // Cleared first so that a refused load leaves an empty list instead of the previous
        // contacts.
        contacts.clear();
        try {
            permissionGranted = true ;
            ArrayList<ContactInfo> loaded = loadContacts();
            contacts = loaded ;
        }catch (SecurityException e){
            permissionGranted = false ;
        }
        // The label is visible exactly when no contacts are shown, e.g. after a refused permission
        // or when no contact with a number is starred.
        if (contacts.size() == 0)
            widgetLabel.setVisibility(View.VISIBLE);
        else
            widgetLabel.setVisibility(View.GONE);
        // Rebinds the whole list, since the backing list was replaced.
        notifyDataSetChanged();
    }
}
