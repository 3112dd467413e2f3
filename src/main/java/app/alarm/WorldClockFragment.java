/*
 * Shows the saved world clocks next to the device's own time zone, plus a second page for picking
 * a new city from a built-in list. onViewCreated looks up every view through the hosting activity,
 * loads the saved clocks from Database, fills the device-zone header, attaches swipe-to-delete and
 * wires the search bar. The searching flag decides what back does: while the picker page is up,
 * back returns to the main view and rebuilds the list; otherwise it pops the fragment back stack.
 * worldClocks is the one list that reloadWorldClocks gives to the adapter and that swipe deletion
 * edits in place, so the database row, the list entry and the adapter notification are changed
 * together.
 */
package app.alarm;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SearchFilter;
import app.ui.adapter.WorldClockAdapter;
import app.ui.adapter.WorldClockSearchAdapter;
import worldclock.data.WorldClock;

import com.priveria.clock.Database.Database;
import com.priveria.clock.R;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * showAllCities registers this fragment as the listener on every new search adapter it builds.
 */
public class WorldClockFragment extends Fragment implements WorldClockSearchAdapter.OnCityClickListener {

    public View rootView;
    public WorldClockAdapter worldAdapter;
    public RecyclerView searchResults;
    public WorldClockSearchAdapter searchAdapter;
    public RecyclerView worldClockList;
    public EditText searchBar;
    /**
     * True while the picker page replaces the main view; handleBack reads it and clears it.
     */
    public boolean searching = false;
    public ConstraintLayout mainView;
    public ConstraintLayout newPlaceView;
    public ImageView emptyIcon;
    public TextView defaultTime;
    public TextView defaultCity;
    public TextView defaultCountry;
    /**
     * Set in onViewCreated, so every method that reads the database works only after the view
     * exists.
     */
    public Database database;
    /**
     * Starts empty and is replaced in onViewCreated by the stored rows. The adapter and the swipe
     * callback both work on this same list, so a position in it is also an adapter position.
     */
    public List<WorldClock> worldClocks = new ArrayList<>();

    /**
     * Does nothing until rootView has been set in onViewCreated, so calling it before then is harmless.
     */
    public void hideKeyboard() {
        if (rootView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no flags, the keyboard is hidden whether it was shown implicitly or explicitly.
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds the search results with every built-in city, creating a new layout manager and a
     * new WorldClockSearchAdapter on each call. It replaces the adapter that was shown before,
     * which is how clearing the search text brings back the full list.
     */
    public void showAllCities() {
        // vertical, not reversed
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), 1, false);
        searchResults.setLayoutManager(layoutManager);
        // Entries are separated by ';' and each reads City_Country_Offset. The offset is whole
        // hours or H:MM, for example "Kathmandu_Nepal_5:45" or "Adak_United States_-10". Every
        // offset is the zone's standard time, without daylight saving.
        String allCities = "Abidjan_Ivory Coast_0;Abu Dhabi_United Arab Emirates_4;Abuja_Nigeria_1;Accra_Ghana_0;Adak_United States_-10;Adamstown_Pitcairn Islands_-8;Addis Ababa_Ethiopia_3;Aden_Yemen_3;Algiers_Algeria_1;Alofi_Niue_-11;Amman_Jordan_3;Amsterdam_Netherlands_1;Anchorage_United States_-9;Andorra la Vella_Andorra_1;Ankara_Turkey_3;Antananarivo_Madagascar_3;Apia_Samoa_13;Ashgabat_Turkmenistan_5;Asmara_Eritrea_3;Asunci\u00f3n_Paraguay_-4;Athens_Greece_2;Avarua_Cook Islands_-10;Baghdad_Iraq_3;Baku_Azerbaijan_4;Bamako_Mali_0;Bandar Seri Begawan_Brunei_8;Bangkok_Thailand_7;Bangui_Central African Republic_1;Banjul_The Gambia_0;Basseterre_Saint Kitts and Nevis_-4;Beijing_China_8;Beirut_Lebanon_2;Belgrade_Serbia_1;Belmopan_Belize_-6;Berlin_Germany_1;Bern_Switzerland_1;Bishkek_Kyrgyzstan_6;Bissau_Guinea-Bissau_0;Bloemfontein_South Africa_2;Bogot\u00e1_Colombia_-5;Brades_Montserrat_-4;Bras\u00edlia_Brazil_-3;Bratislava_Slovakia_1;Brazzaville_Congo_1;Bridgetown_Barbados_-4;Brussels_Belgium_1;Bucharest_Romania_2;Budapest_Hungary_1;Buenos Aires_Argentina_-3;Cairo_Egypt_2;Canberra_Australia_10;Caracas_Venezuela_-4;Castries_Saint Lucia_-4;Cetinje_Montenegro_1;Charlotte Amalie_United States Virgin Islands_-4;Chennai_India_5:30;Chicago_United States_-6;Chi\u0219in\u0103u_Moldova_2;Cockburn Town_Turks and Caicos Islands_-5;Colombo_Sri Lanka_5:30;Conakry_Guinea_0;Copenhagen_Denmark_1;Cotonou_Benin_1;Dakar_Senegal_0;Dallas_United States_-6;Damascus_Syria_2;Dar es Salaam_Tanzania_3;Dhaka_Bangladesh_6;Dili_East Timor_9;Djibouti_Djibouti_3;Doha_Qatar_3;Douglas_Isle of Man_0;Dublin_Ireland_0;Dushanbe_Tajikistan_5;El Aai\u00fan_Western Sahara_0;Flying Fish Cove_Christmas Island_7;Freetown_Sierra Leone_0;Funafuti_Tuvalu_12;Gaborone_Botswana_2;George Town_Cayman Islands_-5;Georgetown_Ascension Island_0;Georgetown_Guyana_-4;Gibraltar_Gibraltar_1;Gitega_Burundi_2;Guatemala City_Guatemala_-6;Gustavia_Saint Barth\u00e9lemy_-4;Hag\u00e5t\u00f1a_Guam_10;Hamilton_Bermuda_-4;Hanoi_Vietnam_7;Harare_Zimbabwe_2;Hargeisa_Somaliland_3;Havana_Cuba_-5;Helsinki_Finland_2;Honiara_Solomon Islands_11;Honolulu_United States_-10;Islamabad_Pakistan_5;Jakarta_Indonesia_7;Jamestown_Saint Helena_0;Jerusalem_Israel_2;Juba_South Sudan_2;Kabul_Afghanistan_4:30;Kampala_Uganda_3;Kathmandu_Nepal_5:45;Khartoum_Sudan_2;Kigali_Rwanda_2;King Edward Point_South Georgia and the South Sandwich Islands_-2;Kingston_Jamaica_-5;Kingston_Norfolk Island_11;Kingstown_Saint Vincent and the Grenadines_-4;Kinshasa_Democratic Republic of the Congo_1;Kolkata_India_5:30;Kuala Lumpur_Malaysia_8;Kuwait City_Kuwait_3;Kyiv_Ukraine_2;La Paz_Bolivia_-4;Libreville_Gabon_1;Lilongwe_Malawi_2;Lima_Peru_-5;Lisbon_Portugal_0;Ljubljana_Slovenia_1;Lobamba_Eswatini_2;Lom\u00e9_Togo_0;London_United Kingdom_0;Los Angeles_United States_-8;Luanda_Angola_1;Lusaka_Zambia_2;Luxembourg_Luxembourg_1;Madrid_Spain_1;Majuro_Marshall Islands_12;Malabo_Equatorial Guinea_1;Mal\u00e9_Maldives_5;Managua_Nicaragua_-6;Manama_Bahrain_3;Manila_Philippines_8;Maputo_Mozambique_2;Mariehamn_\u00c5land Islands_2;Marigot_Saint Martin_-4;Maseru_Lesotho_2;Mata Utu_Wallis and Futuna_12;Mexico City_Mexico_-6;Minsk_Belarus_3;Mogadishu_Somalia_3;Monaco_Monaco_1;Monrovia_Liberia_0;Montevideo_Uruguay_-3;Moroni_Comoros_3;Moscow_Russia_3;Mumbai_India_5:30;Muscat_Oman_4;Nairobi_Kenya_3;Nassau_Bahamas_-5;Naypyidaw_Myanmar_6:30;N'Djamena_Chad_1;New Delhi_India_5:30;New York_United States_-5;Ngerulmud_Palau_9;Niamey_Niger_1;Nicosia_Cyprus_2;Nouakchott_Mauritania_0;Noum\u00e9a_New Caledonia_11;Nuku\u02bbalofa_Tonga_13;Nur-Sultan_Kazakhstan_5;Nuuk_Greenland_-2;Oranjestad_Aruba_-4;Oslo_Norway_1;Ottawa_Canada_-5;Ouagadougou_Burkina Faso_0;Pago Pago_American Samoa_-11;Palikir_Micronesia_10;Panama City_Panama_-5;Papeete_French Polynesia_-10;Paramaribo_Suriname_-3;Paris_France_1;Philipsburg_Sint Maarten_-4;Phnom Penh_Cambodia_7;Phoenix_United States_-7;Port Louis_Mauritius_4;Port Moresby_Papua New Guinea_10;Port Vila_Vanuatu_11;Port-au-Prince_Haiti_-5;Port of Spain_Trinidad and Tobago_-4;Prague_Czech Republic_1;Praia_Cape Verde_-1;Pristina_Kosovo_1;Pyongyang_North Korea_9;Quito_Ecuador_-5;Rabat_Morocco_1;Reykjav\u00edk_Iceland_0;Riga_Latvia_2;Riyadh_Saudi Arabia_3;Road Town_British Virgin Islands_-4;Rome_Italy_1;Roseau_Dominica_-4;Saipan_Northern Mariana Islands_10;Salt Lake City_United States_-7;San Francisco_United States_-8;San Jos\u00e9_Costa Rica_-6;San Juan_Puerto Rico_-4;San Marino_San Marino_1;San Salvador_El Salvador_-6;Santiago_Chile_-4;Santo Domingo_Dominican Republic_-4;S\u00e3o Tom\u00e9_S\u00e3o Tom\u00e9 and Pr\u00edncipe_0;Sarajevo_Bosnia and Herzegovina_1;Seoul_South Korea_9;Singapore_Singapore_8;Skopje_North Macedonia_1;Sofia_Bulgaria_2;South Tarawa_Kiribati_12;St. George's_Grenada_-4;St. Helier_Jersey_0;St. John's_Antigua and Barbuda_-4;St. Peter Port_Guernsey_0;St. Pierre_Saint Pierre and Miquelon_-3;Stanley_Falkland Islands_-3;Stepanakert_Artsakh_4;Stockholm_Sweden_1;Sukhumi_Abkhazia_3;Suva_Fiji_12;Taipei_Taiwan_8;Tallinn_Estonia_2;Tashkent_Uzbekistan_5;Tbilisi_Georgia_4;Tegucigalpa_Honduras_-6;Tehran_Iran_3:30;Thimphu_Bhutan_6;Tirana_Albania_1;Tokyo_Japan_9;T\u00f3rshavn_Faroe Islands_0;Tripoli_Libya_2;Tskhinvali_South Ossetia_3;Tunis_Tunisia_1;Ulaanbaatar_Mongolia_7;Vaduz_Liechtenstein_1;Valletta_Malta_1;The Valley_Anguilla_-4;Vatican City_Vatican City_1;Victoria_Seychelles_4;Vienna_Austria_1;Vientiane_Laos_7;Vilnius_Lithuania_2;Warsaw_Poland_1;Washington, D.C._United States_-5;Wellington_New Zealand_12;West Island_Cocos (Keeling) Islands_6:30;Willemstad_Cura\u00e7ao_-4;Windhoek_Namibia_2;Yaound\u00e9_Cameroon_1;Yaren_Nauru_12;Yerevan_Armenia_4;Zagreb_Croatia_1";
        // Each array element stays one unparsed entry such as "Kathmandu_Nepal_5:45"; the string
        // ends without a trailing ';', so no empty entry is produced.
        String[] cityArray = allCities.split(";");
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view of the array.
        ArrayList<String> searchNameList = new ArrayList<>(Arrays.asList(cityArray));
        searchAdapter = new WorldClockSearchAdapter(requireActivity(), searchNameList);
        // Set after construction on each call, because every call makes a new adapter that has no
        // listener yet.
        searchAdapter.listener = WorldClockFragment.this;
        searchResults.setAdapter(searchAdapter);
    }

    /**
     * Back from the picker page returns to the main view, and back from the main view leaves this
     * fragment.
     */
    public final void handleBack() {
        if (searching) {
            searching = false;
            mainView.setVisibility(View.VISIBLE);
            newPlaceView.setVisibility(View.GONE);
            // reloadWorldClocks builds from the in-memory worldClocks list, not from a new
            // database read.
            reloadWorldClocks();
        } else {
            // pop the back stack
            FragmentManager fragmentManager = getParentFragmentManager();
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Enabled from the start, so this fragment takes every back press while its callback is
        // registered.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Stored first so hideKeyboard has a window token from here on.
        rootView = view;
        database = Database.getInstance(requireActivity());
        emptyIcon = requireActivity().findViewById(R.id.icon_empty_wc);
        // The "add" (+) button
        ImageView add = requireActivity().findViewById(R.id.add_world_time);
        mainView = requireActivity().findViewById(R.id.wc_main_view);
        // A separate page for adding a new world clock
        newPlaceView = requireActivity().findViewById(R.id.wc_new_place);
        defaultCity = requireActivity().findViewById(R.id.default_city);
        defaultCountry = requireActivity().findViewById(R.id.default_country);
        defaultTime = requireActivity().findViewById(R.id.default_world_clock_time);
        searchResults = requireActivity().findViewById(R.id.search_result);
        worldClockList = requireActivity().findViewById(R.id.world_clock_recycler);
        searchBar = requireActivity().findViewById(R.id.search_bar_edit_text);
        // The clock list is read from the database once, here; later rebuilds reuse this list.
        worldClocks = database.worldClockDao().getAll();

        add.setOnClickListener(new PanelShowListener(this));

        // "hh:mm:ss aa" is a 12-hour clock with a marker, for example "03:07:09 PM"; nothing in
        // this class updates the text after this.
        defaultTime.setText(new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(
                Calendar.getInstance().getTime()
        ));

        // The zone ID, such as "Europe/Berlin", fills the city line, and the zone's long display
        // name in the default locale fills the country line.
        defaultCity.setText(TimeZone.getDefault().getID());
        defaultCountry.setText(TimeZone.getDefault().getDisplayName());
        // Called after worldClocks is loaded so the first adapter shows the stored clocks.
        reloadWorldClocks();

        // attach the swipe helper to the world clock list
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        // swipeCallback is a field created with the fragment, so it already exists here; its swipe
        // flags 12 are ItemTouchHelper.LEFT (4) plus RIGHT (8).
        itemTouchHelper.attachToRecyclerView(worldClockList);

        // wait for text entry
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text filters the adapter that showAllCities built most recently, and
                // empty text rebuilds the full city list.
                if (s.length() > 0) {
                    new SearchFilter(WorldClockFragment.this.searchAdapter).filter(s);
                } else {
                    WorldClockFragment.this.showAllCities();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Only hides the icon; an empty list leaves it in whatever state the layout gave it.
        if (database.worldClockDao().getAll().size() > 0) {
            emptyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new layout manager and adapter over worldClocks on each call instead of notifying
     * the existing adapter. The empty icon is only hidden here, never shown; showing it again is
     * left to onSwiped.
     */
    public void reloadWorldClocks() {
        // hide the empty icon when clocks are stored, then show the list
        if (database.worldClockDao().getAll().size() > 0) {
            emptyIcon.setVisibility(View.GONE);
        }

        // vertical, not reversed
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), 1, false);
        worldClockList.setLayoutManager(layoutManager);
        // The adapter gets the same list instance that onSwiped edits, so removals there are
        // visible to it.
        worldAdapter = new WorldClockAdapter(requireActivity(), worldClocks);
        worldClockList.setAdapter(worldAdapter);

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.world_clock, container, false);
    }

    // no drag, swipe left or right
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(
            0,
            12) {

        // Every move is refused, so rows can only be swiped.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        // A swiped row is deleted from the database and the list; the empty icon returns with the
        // last one.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read before anything changes, so it still points at the swiped row
            // in both worldClocks and the adapter.
            int position = viewHolder.getAdapterPosition();
            // The uid is taken from the list entry before that entry is removed on the next line;
            // swapping the two steps would delete the wrong row, or fail on the last position.
            database.worldClockDao().delete(worldClocks.get(position).uid);
            worldClocks.remove(position);
            // Notifying one removal keeps the other rows in place and animates the gap, which
            // works because the adapter shares worldClocks.
            worldAdapter.notifyItemRemoved(position);
            if (worldClocks.isEmpty()) {
                emptyIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // A new decorator is made for every frame, with that frame's swipe offset dX.
            RecyclerViewSwipeDecorator decoration =
                    new RecyclerViewSwipeDecorator(
                            canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            // Both swipe directions use the same gray background and delete icon.
            int background = ContextCompat.getColor(WorldClockFragment.this.requireActivity(), R.color.gray4);
            decoration.setSwipeLeftBackgroundColor(background);
            decoration.setSwipeLeftActionIconId(R.drawable.ic_delete);
            decoration.setSwipeRightBackgroundColor(background);
            decoration.setSwipeRightActionIconId(R.drawable.ic_delete);

            // draw the delete background and icon behind the swiped row
            decoration.decorate();

            // The row follows the finger, raised above the other rows while it is swiped.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };
}
