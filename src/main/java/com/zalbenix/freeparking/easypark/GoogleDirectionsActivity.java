/*
 * Shows a map of the parking lots held in the shared Cons.parkingLotsList, the device's position
 * and a driving route to a destination passed in the intent, above a list of the first one or two
 * of those lots. onCreate reads the destination, adds the map fragment and builds the list and
 * toolbar. When the map is ready, the lot markers are placed and setUpMap finds the device
 * location, then starts Get_Direction_File. That task loads the directions XML into the doc field
 * off the UI thread, then on the UI thread shows the driving time, redraws the markers and draws
 * the route. Deletes raised through deleteParkingLots go to the server in DeleteList, which
 * removes the list row on success.
 */
package com.zalbenix.freeparking.easypark;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;
import com.zalbenix.freeparking.Activity.DialogSetReview;
import com.zalbenix.freeparking.Adapter.Adapter_Map_List;
import com.zalbenix.freeparking.Bean.Parking_lotsBean;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.callback.Hit_Marker;
import com.zalbenix.freeparking.callback.Load_More_ParkingLots;
import com.zalbenix.interfaces.DelParkingLots;
import com.zalbenix.interfaces.listenercomment;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.UnCaughtException;
import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;
import com.zalbenix.mylib.fancymarkers.CustomMarker;
import com.zalbenix.mylib.fancymarkers.MarkerManager;
import com.zalbenix.mylib.helpers.Constants;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * The activity registers itself as the location listener for every enabled provider, as the click
 * listener for its header views, and passes itself to the list adapter as a callback.
 */
public class GoogleDirectionsActivity extends AppCompatActivity implements LocationListener, Hit_Marker, Load_More_ParkingLots, listenercomment, View.OnClickListener,DelParkingLots {
    RecyclerView recyclerView;
    LinearLayout linext;
    LinearLayoutManager linearLayoutManager;
    public Location location = null;
    String provider;
    LocationManager locationManager;
    RelativeLayout tool,relative;
    EditText etcomment;
    LatLng fromPosition;
    LatLng toPosition;
    GetDirections directions;
    String parkinglotsid;
    /**
     * Static, so every instance of this activity shares one loader; onCreate builds it only on the
     * first launch, and the map-ready callback reads it when creating markers.
     */
    private static ImageLoader imageLoader;
    /**
     * Created in onMapReady, so it is null until the map exists; setMultipleMark relies on it
     * already being set.
     */
    private MarkerManager<ParkingList_Table_Logs> networkMarkerManager;
    ImageView img, direction, next;
    /**
     * tolat and tolng come from the intent extras and are used both for the route request (through
     * toPosition) and for the external navigation URI.
     */
    double fromlat, fromlng, tolat, tolng;
    SupportMapFragment mapFragment;
    Adapter_Map_List adapter;
    ProgressDialog pDialog;
    String duration, thumb, id, auth_key;
    TextView tv_duration;
    GoogleMap mMap;

    /**
     * Written by getDocument on the background thread and read in Get_Direction_File.onPostExecute
     * on the UI thread; it stays null if the request or XML parse fails.
     */
    Document doc;
    Marker marker1, previousMarker;

    @Override
    public void valuescomment(String rating_id, String reply_msg) {
    }
    @Override
    public void bottomView(int position) {

    }

    /**
     * Returning true reports each marker click as handled, so the map does not run its default
     * click handling for these markers.
     */
    private static class DisableClick<T extends CustomMarker> implements MarkerManager.OnMarkerClickListener<T>
    {
        @Override
        public boolean onMarkerClick(T marker) {
            return true;
        }


    }

    /**
     * getBitmap always returns null, so the Volley loader never gets an in-memory hit, and
     * putBitmap discards every bitmap it is given.
     */
    private static class NoImageCache implements com.android.volley.toolbox.ImageLoader.ImageCache {
        @Override
        public Bitmap getBitmap(String url) {
            return null;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
        }
    }

    /**
     * Adds the map fragment only once; the markers and setUpMap run later, in the map-ready
     * callback, so mMap and networkMarkerManager are null until then.
     */
    private void setUpMapIfNeeded() {

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();

            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(R.id.map_container, mapFragment);
            ft.commit();

            // Check if we were successful in obtaining the map.
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {


                    @Override
                    public void onMapReady(GoogleMap map) {
                        mMap = map;
                        map.getUiSettings().setMapToolbarEnabled(false);

                        networkMarkerManager = new MarkerManager<>(map);
                        networkMarkerManager.setOnMarkerClickListener(new DisableClick<ParkingList_Table_Logs>());
                        map.setOnMarkerClickListener(networkMarkerManager);

                        // Each lot's latitude and longitude are stored as strings and parsed here;
                        // a lot whose values do not parse throws inside the try and is only
                        // logged, so it gets no marker while the rest are still added.
                        for(int i=0;i<Cons.parkingLotsList.size();i++)
                        {
                            try
                            {
                                final ParkingList_Table_Logs value = new ParkingList_Table_Logs(GoogleDirectionsActivity.this, new LatLng(Double.parseDouble(Cons.parkingLotsList.get(i).getLatitude()), Double.parseDouble(Cons.parkingLotsList.get(i).getLongitude())), GoogleDirectionsActivity.imageLoader, GoogleDirectionsActivity.this,Cons.parkingLotsList.get(i).getThumb());
                                value.setThumb(Cons.parkingLotsList.get(i).getThumb());

                                value.setS_no(i);

                                // Centres the camera on the first lot at zoom 10; setUpMap later
                                // animates to the device position at zoom 16, which replaces this
                                // view when a location is found.
                                if(i==0)
                                {
                                    CameraUpdate center=CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(Cons.parkingLotsList.get(i).getLatitude()), Double.parseDouble(Cons.parkingLotsList.get(i).getLongitude())),10);
                                    map.animateCamera(center);
                                }


                                networkMarkerManager.addMarker(value);



                            }
                            catch(Exception e)
                            {

                                AppController.getInstance().createLog("==Exception success true===" + e.getMessage());
                            }



                        }
                        //Map settings once the map fragment is loaded
                        setUpMap();
                    }
                });
            }
        }
    }

    /**
     * Rebuilds every lot marker after the map has been cleared, using the same parse-and-skip rule
     * as onMapReady; it is called from Get_Direction_File.onPostExecute, after the map and marker
     * manager exist.
     */
    public void setMultipleMark() {


        // Removes every marker, polyline and overlay on the map, including the device marker from
        // setUpMap; the route polyline is added after this call, so it is not removed.
        mMap.clear();


        if (Cons.parkingLotsList.size() > 0) {

            for (int i = 0; i < Cons.parkingLotsList.size(); i++) {

                try
                {
                    final ParkingList_Table_Logs value = new ParkingList_Table_Logs(GoogleDirectionsActivity.this, new LatLng(Double.parseDouble(Cons.parkingLotsList.get(i).getLatitude()), Double.parseDouble(Cons.parkingLotsList.get(i).getLongitude())), GoogleDirectionsActivity.imageLoader, GoogleDirectionsActivity.this,Cons.parkingLotsList.get(i).getThumb());
						value.setThumb(Cons.parkingLotsList.get(i).getThumb());

					    AppController.getInstance().createLog("======thumbnail========="+Cons.parkingLotsList.get(i).getThumb());

                        // The marker keeps its index in Cons.parkingLotsList, which ties it back
                        // to its list entry.
                        value.setS_no(i);
                        networkMarkerManager.addMarker(value);

                }
                catch(Exception e)
                        {

                        AppController.getInstance().createLog("==Exception success true===" + e.getMessage());
                }
            }

            marker1.showInfoWindow();
        }
    }

    /**
     * Does nothing unless fine or coarse location permission is already granted; it never asks for
     * permission, so without it there is no device marker, route or driving time.
     */
    public void setUpMap() {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {



            mMap.setMyLocationEnabled(true);
            // A tap on empty map hides the tool panel, the same as a click on the relative view in
            // onClick.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng point) {
                    tool.setVisibility(View.GONE);

                }
            });

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();

            // The chosen provider is stored, but the position itself comes from
            // getLastKnownLocation, which checks every enabled provider.
            provider = locationManager.getBestProvider(criteria, true);

            fromPosition = getLastKnownLocation();
            // no provider knows where the device is yet: there is no route to draw
            if (fromPosition == null) return;

            CameraUpdate locationz = CameraUpdateFactory
                    .newLatLngZoom(fromPosition, 16);
            mMap.animateCamera(locationz);

            // Marks the device position with the app's own map icon, separate from the lot markers
            // managed by networkMarkerManager.
            mMap.addMarker(new MarkerOptions()
                    .position(fromPosition)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map)));


            AppController.getInstance().createLog("====GoogleDirectionsActivity=====" + fromPosition + "==toPosition==" + "driving");

            // The directions request must not run on the UI thread, so it goes through an
            // AsyncTask; both fromPosition and toPosition are set before this line.
            new Get_Direction_File().execute();
        }


    }

    /**
     * Two-phase task: doInBackground fills the shared doc field, and onPostExecute reads it on the
     * UI thread to update the text, the markers and the route.
     */
    class Get_Direction_File extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        protected String doInBackground(String... args) {


            // The return value is ignored; the result reaches onPostExecute only through the doc
            // field that getDocument sets.
            getDocument(fromPosition, toPosition, "driving");

            return null;
        }


        protected void onPostExecute(String file_url) {

            // A null doc means the request or XML parse failed, so the user gets a toast and
            // nothing else on the map changes.
            if (doc == null) {
                AppController.getInstance().showToast("Server Error");
                return;
            }
            try {
                // Any exception thrown while reading the duration or redrawing the markers is only
                // printed, and the text and route below are still set; duration then keeps its
                // previous value, which is null on the first run.
                duration = getDirections().getDurationText(doc);

                //** To Set Multiple Map Icon
                setMultipleMark();

            } catch (Exception e) {
                e.printStackTrace();
            }


            tv_duration = (TextView) findViewById(R.id.tv_time);
            tv_duration.setText("Estimated driving time:" + duration);

            // The route is drawn as a 6-pixel line in the marker colour, through the points in the
            // order getDirection returns them.
            ArrayList<LatLng> directionPoint = directions.getDirection(doc);
            PolylineOptions rectLine = new PolylineOptions().width(6).color(
                    getResources().getColor(R.color.marker));


            for (int i = 0; i < directionPoint.size(); i++) {
                rectLine.add(directionPoint.get(i));
            }
            mMap.addPolyline(rectLine);

        }

    }

    private Bitmap getMarkerBitmapFromView(String url, @DrawableRes int resId) {


        View customMarkerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.test, null);

        FrameLayout frameLayout = (FrameLayout) customMarkerView.findViewById(R.id.custom_marker_view);


        img = (ImageView) customMarkerView.findViewById(R.id.img);
        img.setImageResource(resId);

        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.iv_avatar);

        Picasso.with(this).load(url).error(R.drawable.download).into(markerImageView);


        customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
        customMarkerView.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = customMarkerView.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Returns the shared GetDirections, creating it on demand; onCreate already sets directions,
     * so onPostExecute gets the same object here as through the field it uses for the route
     * points.
     */
    private GetDirections getDirections() {
        if (directions == null) {
            directions = new GetDirections();
        }
        return directions;
    }


    /**
     * Order matters here: the layout is set before any findViewById, and the destination and
     * parkinglotsid are read before the touch listener and map setup that use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //**To capture the run time exception
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.mapdirections);

        // The policy reports disk and network access on the main thread only through penaltyLog,
        // so a breach writes to the log and does not stop the app.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        id = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
        auth_key = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_auth_key1);

        Intent theIntent = getIntent();
        // If an extra is missing, Constants.doubleDefaultValue is used in its place, and the route
        // and navigation then aim at that value.
        tolat = theIntent
                .getDoubleExtra("com.zalbenix.freeparking.GetParkingLots.Location", Constants.doubleDefaultValue);
        tolng = theIntent
                .getDoubleExtra("com.zalbenix.freeparking.GetParkingLots.Longitude", Constants.doubleDefaultValue);


        AppController.getInstance().createLog("===tolat======" + tolat + "==tolng==" + tolng);
        toPosition = new LatLng(tolat, tolng);

        directions = new GetDirections();

        getSupportFragmentManager();
        // parkinglotsid stays null if the intent has no extras, and that null is what gets passed
        // on to the review dialog.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            parkinglotsid = bundle.getString(Cons.parkinglotsid);

        etcomment = (EditText) findViewById(R.id.etcomment);
        // The comment box opens DialogSetReview when the finger lifts, passing the lot id, "false"
        // for Cons.value and an empty rating id.
        etcomment.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Intent i = new Intent(GoogleDirectionsActivity.this, DialogSetReview.class);
                    i.putExtra(Cons.parkinglotsid, parkinglotsid);
                    i.putExtra(Cons.value, "false");
                    i.putExtra(Cons.ratingid1, "");
                    startActivity(i);
                }

                // Returning true consumes every touch, so the EditText never takes focus or shows
                // the keyboard; the only way in is the dialog above.
                return true;
            }

        });

        //** To load fragment dynamically as we are using support fragment here
        setUpMapIfNeeded();

        // Checked for null because the loader is static and kept from an earlier instance of the
        // activity.
        if (imageLoader == null) {

            RequestQueue queue = Volley.newRequestQueue(GoogleDirectionsActivity.this);
            imageLoader = new com.android.volley.toolbox.ImageLoader(queue, new NoImageCache());
        }


        // initView reads Cons.parkingLotsList, so that shared list must be filled before this
        // activity starts.
        initView();
        initHeader();

        View view = getWindow().getDecorView().getRootView();
        // Applies the app font to every view in the window, so it runs after all views are
        // inflated and set up.
        AppController.getInstance().setTextFont(view);

    }

    /**
     * The list adapter calls this with the server id and the row position; the row is removed only
     * after the server reports success, in DeleteList.onPostExecute.
     */
    @Override
    public void deleteParkingLots(String id,int pos) {

        AppController.getInstance().createLog("pppoooosition item" + pos);
       new DeleteList(id, pos).execute();
    }

    /**
     * Copies up to the first two lots of Cons.parkingLotsList into Cons.listGoogle and shows them
     * in the RecyclerView; because listGoogle is shared, it is cleared first so repeated calls do
     * not add duplicates.
     */
    public void initView() {

        tool = (RelativeLayout) findViewById(R.id.tool);
        relative = (RelativeLayout) findViewById(R.id.relative);
        relative.setOnClickListener(this);
        next = (ImageView) findViewById(R.id.icnext);
        next.setOnClickListener(this);
        direction = (ImageView) findViewById(R.id.direction);
        direction.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        linext = (LinearLayout) findViewById(R.id.linext);
        linext.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        int sublistcount=0;

        Cons.listGoogle.clear();

        // sublistcount is the last index to copy: a size of 0 gives -1, so the loop below never
        // runs; a size of 1 gives 0, so one row; a size of 5 gives 1, so rows 0 and 1.
        if(Cons.parkingLotsList.size()<2)
        {

            sublistcount=Cons.parkingLotsList.size()-1;
            AppController.getInstance().createLog("============lower List than 2=========" + Cons.parkingLotsList.size());
            AppController.getInstance().createLog("============lower List than 2=========" + sublistcount);
        }
        else
        {
            sublistcount=1;
            AppController.getInstance().createLog("============greater size=========" + sublistcount);

        }

        for (int i = 0; i <=sublistcount; i++) {


            Parking_lotsBean bean = new Parking_lotsBean();
            bean.address = Cons.parkingLotsList.get(i).address;
            bean.nooflots = Cons.parkingLotsList.get(i).nooflots;
            bean.latitude = Cons.parkingLotsList.get(i).latitude;
            bean.longitude = Cons.parkingLotsList.get(i).longitude;
            bean.rating = Cons.parkingLotsList.get(i).rating;
            bean.count = Cons.parkingLotsList.get(i).count;
            bean.time = Cons.parkingLotsList.get(i).time;
            bean.userid = Cons.parkingLotsList.get(i).userid;
            bean.username = Cons.parkingLotsList.get(i).username;
            bean.id = Cons.parkingLotsList.get(i).id;
            try {

                // Formats the distance with at most two decimals, so "3.14159" becomes "3.14" and
                // "2" stays "2"; if miles is null or not a number, the exception is printed and
                // bean.miles keeps its default.
                bean.miles = "" + new DecimalFormat("##.##").format(Float.valueOf(Cons.parkingLotsList.get(i).miles));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cons.listGoogle.add(bean);


        }

        // The adapter is given the user id and auth key read in onCreate, and this activity as its
        // callback, which is how deleteParkingLots is reached.
        adapter = new Adapter_Map_List(auth_key, this, Cons.listGoogle, this, recyclerView, id,this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Makes the top toolbar the action bar with an up arrow; a tap on the navigation icon runs the
     * normal back handling.
     */
    public void initHeader() {


        Toolbar toolbar_top = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar_top.setTitle("Locations Near You");
        LinearLayout position = (LinearLayout) findViewById(R.id.position);
        position.setVisibility(View.GONE);

        setSupportActionBar(toolbar_top);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The stacked background colour is set only when an action bar exists after
            // setSupportActionBar.
            getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#fbae38")));

        }

        if (toolbar_top != null) {
            {
                //**Setting Up navigational icon on Toolbar
                toolbar_top.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //**call Back to Activity if user press back
                        GoogleDirectionsActivity.this.onBackPressed();


                    }
                });
            }
        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop the updates getLastKnownLocation asked for on every provider
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void loadMore(String parkinglotsid) {

    }

    /**
     * icnext and linext open the same list screen; relative hides the tool panel; direction hands
     * the destination to an external navigation app.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icnext:
                Intent i = new Intent(this, DisplayParkingLotsAsList.class);
                startActivity(i);
                break;
            case R.id.linext:
                Intent list = new Intent(this, DisplayParkingLotsAsList.class);
                startActivity(list);
                break;

            case R.id.relative:
                tool.setVisibility(View.GONE);

                break;
            case R.id.direction:

                // launch turn-by-turn navigation to the destination
                String uri = String.format("google.navigation:q=%s,%s", tolat, tolng);
                // The %s format uses Double.toString, so tolat 12.5 and tolng 77.25 give
                // "google.navigation:q=12.5,77.25".
                Uri gmmIntentUri = Uri.parse(uri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mapIntent);

                break;
        }
    }

    /**
     * Returns the most accurate last-known fix across all enabled providers, or null if none has
     * one; it also starts updates on each provider as a side effect.
     */
    private LatLng getLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            }
            Location l = locationManager.getLastKnownLocation(provider);

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            }
            // Starts updates on each provider every 500 ms or 1 metre with this activity as
            // listener, whether or not that provider had a last fix; onDestroy removes them.
            locationManager.requestLocationUpdates(provider, 500, 1, this);
            if (l == null) {
                continue;
            }
            // getAccuracy is a radius in metres, so a smaller value wins: a network fix at 30 m
            // gives way to a GPS fix at 8 m.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        if (bestLocation == null) {
            return null;
        }
        return new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
    }

    /**
     * Sends the directions request, parses the response as an XML DOM and stores it in the doc
     * field as well as returning it; on any exception it returns null and leaves doc as it was.
     */
    public Document getDocument(LatLng start, LatLng end, String mode) {
        // The URL is the GOOGLEDIRECTIONSURL constant followed by origin and destination as
        // "lat,lng" pairs with metric units and driving mode, so GOOGLEDIRECTIONSURL must end
        // where query parameters can follow.
        String url = Constants.GOOGLEDIRECTIONSURL
                + "origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude
                + "&sensor=false&units=metric&mode=driving";

        AppController.getInstance().createLog("======googleDirurl========="+url);

        Log.d("GoogleMapsDirection", url);
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(url);
            // The whole response body is parsed as XML, so a failed request or a non-XML reply
            // ends in the catch below and doc stays unchanged.
            HttpResponse response = httpClient.execute(httpPost, localContext);
            InputStream in = response.getEntity().getContent();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = builder.parse(in);
            httpClient.getConnectionManager().shutdown();
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Deletes one parking lot on the server; id is the lot's server id and pos is the adapter row
     * to remove if the server confirms.
     */
    class DeleteList extends AsyncTask<String, String, String> {

        String error_msg = "", success, id, message;
        int pos;

        DeleteList(String id, int pos) {
            this.id = id;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is kept in the activity field so onPostExecute can close it once
            // the server reply is handled.
            pDialog = new ProgressDialog(GoogleDirectionsActivity.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", id));

            try {
                // The lot id is posted as the only parameter to CommonClass.baseurl plus
                // "deleteParkingLot"; the reply is expected to be a JSON object with "status" and
                // "status_message".
                String getJSON =  EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "deleteParkingLot", params);
                AppController.getInstance().createLog(CommonClass.baseurl + "deleteParkingLot");
                try {
                    String result = getJSON.toString();
                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);
                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);
                    success = jsonOb.getString("status");

                    // A status of "true" in any letter case counts as success; any other status
                    // copies the server's message into error_msg for the toast.
                    if (success.equalsIgnoreCase("true")) {
                        message = jsonOb.getString("status_message");

                    } else {
                        Log.e("log_tag", "else else");
                        message = jsonOb.getString("status_message");
                        error_msg = message;
                    }

                } catch (JSONException e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());

                }

            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection!!" + e.toString());
            }

            return null;
        }

        /**
         * If the request or JSON parse failed before "status" was read, success is still null, so
         * equalsIgnoreCase throws and the catch shows "Server Error"; the dialog is closed first
         * in every case.
         */
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();
            try {

                if (success.equalsIgnoreCase("true")) {

                    AppController.getInstance().showToast(message);
                    adapter.removeItem(pos);



                } else {
                    AppController.getInstance().showToast(error_msg);
                }
            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }

        }

    }
}
