/*
 * Binds a list of parking lots to a RecyclerView, with one extra footer row after the last lot
 * that shows a progress spinner while a refresh is flagged. A scroll listener added in the
 * constructor asks the Load_More_ParkingLots listener for more data as the user nears the end.
 * Each row shows the lot's owner name, distance, address, average rating and review count. Taps
 * open directions, the reviews screen or, for the lot's owner only, the edit screen or the
 * DelParkingLots callback. Every tap first checks auth_key, and an auth_key of "0" sends the user
 * to the login screen instead.
 */
package com.zalbenix.freeparking.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenix.freeparking.Activity.LoginChoose;
import com.zalbenix.freeparking.Bean.Parking_lotsBean;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.callback.Load_More_ParkingLots;
import com.zalbenix.freeparking.easypark.GoogleDirectionsActivity;
import com.zalbenix.freeparking.easypark.KeyInFreeParkingSpotValues;
import com.zalbenix.freeparkingReviews.MoreView;
import com.zalbenix.interfaces.DelParkingLots;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.TimeLine_Footer;

import java.util.ArrayList;

/**
 * Keeps the caller's ArrayList itself rather than a copy, so removeItem also shrinks the caller's
 * list, and items the caller adds appear once the adapter is notified.
 */
public class Adapter_Map_List extends RecyclerView.Adapter {
	
	/**
	 * While true, the scroll listener skips the loadMore request; setLoaded clears it.
	 */
	private boolean loading;
	/**
	 * How many rows from the end the last visible row may be before more lots are requested.
	 */
	private int visibleThreshold = 5;
	private int lastVisibleItem, totalItemCount;
	Load_More_ParkingLots listener;
	Activity activity;
	private ArrayList<Parking_lotsBean> parkingLots;
	
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_FOOTER = 1;
	private static final int TYPE_ITEM = 2;
	/**
	 * Read only when the footer is bound, so a change made through setRefreshing shows on the
	 * footer's next bind.
	 */
	private boolean is_refreshing = false;
	
	String uid, userid;
	DelParkingLots delParkingLots;
	String auth_key;
	RecyclerView recyclerView;
	int rate;
	String key, vehicletype, toparkinglotid;
	
	/**
	 * The scroll listener is attached only when the RecyclerView already has a
	 * LinearLayoutManager, so the manager must be set before this adapter is built; with any other
	 * manager no more lots are ever requested.
	 */
	public Adapter_Map_List(String auth_key, final Activity activity, ArrayList<Parking_lotsBean> parkingLots, final Load_More_ParkingLots listener, RecyclerView recyclerView, String uid, DelParkingLots delParkingLots) {
		this.activity = activity;
		this.parkingLots = parkingLots;
		this.listener = listener;
		this.uid = uid;
		this.delParkingLots = delParkingLots;
		this.auth_key = auth_key;
		
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					
					// The count includes the footer row, and nothing is requested while it is 10
					// or less.
					totalItemCount = linearLayoutManager.getItemCount();
					if (totalItemCount > 10) {
						lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
						
						// Example: with 20 items and the last visible position 15, 20 <= 15 + 5,
						// so loadMore("1") fires. Further scroll events keep firing it until
						// loading is true.
						if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
							
							listener.loadMore("1");
						}
					}
				}
			});
		}
	}
	
	/**
	 * Only stores the flag and does not notify the adapter, so the caller must trigger a rebind of
	 * the footer.
	 */
	public void setRefreshing(boolean value) {
		is_refreshing = value;
	}
	
	/**
	 * The footer type gets the footer layout and TimeLine_Footer holder. Every other type gets an
	 * item_map row with the app fonts applied and the address view in bold.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		if (viewType == TYPE_FOOTER) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_recycleview, parent, false);
			vh = new TimeLine_Footer(itemView);
		} else {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map, parent, false);
			vh = new StudentViewHolder(itemView);
			AppController.getInstance().setTextFont(itemView);
			AppController.getInstance().setTextFontBold((TextView) itemView.findViewById(R.id.nameby));
		}
		return vh;
	}
	
	/**
	 * Holders are recycled, so every branch here resets the visibility and listeners it touches
	 * rather than relying on the holder's previous state.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		
		if (holder instanceof TimeLine_Footer) {
			if (is_refreshing) {
				((TimeLine_Footer) holder).progressBar.setVisibility(View.VISIBLE);
			} else {
				((TimeLine_Footer) holder).progressBar.setVisibility(View.GONE);
			}
		} else {
			final Parking_lotsBean parkingLot = parkingLots.get(position);
			
			// Copied into final locals so the edit click handler, created later, can pass them on.
			// A null field in the bean throws here and aborts the bind.
			final String id = parkingLot.id.toString();
			final String latitude = parkingLot.latitude.toString();
			final String longitude = parkingLot.longitude.toString();
			final String address = parkingLot.address.toString();
			final String time = parkingLot.time.toString();
			final String noOflots = parkingLot.nooflots.toString();
			final String ownerId = parkingLot.userid.toString();
			
			((StudentViewHolder) holder).userName.setText(parkingLot.username);
			((StudentViewHolder) holder).distance.setText("(" + parkingLot.miles + " miles)");
			// collapse line breaks (and their indentation) in the address to single spaces
			((StudentViewHolder) holder).nameby.setText(parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
			try {
				
				// A literal "null" rating shows zero stars. A rating or count that fails to parse
				// is caught below and also shows zero. Example: rating "12" with count "4" gives
				// 3.0 stars.
				if (parkingLot.rating.equalsIgnoreCase("null")) {
					((StudentViewHolder) holder).ratingBar1.setRating(0);
				} else {
					
					// rating holds the sum of all ratings; show the average
					((StudentViewHolder) holder).ratingBar1.setRating(Float.valueOf(parkingLot.rating) / Integer.parseInt(parkingLot.count));
				}
			} catch (Exception e) {
				((StudentViewHolder) holder).ratingBar1.setRating(0);
				e.printStackTrace();
			}
			
			try {
				// Both branches set the same text, so the raw count string is shown; a count that
				// isn't an integer skips the setText.
				if (Integer.parseInt(parkingLot.count) > 1) {
					
					((StudentViewHolder) holder).review1.setText(parkingLot.count);
					
				} else {
					
					((StudentViewHolder) holder).review1.setText(parkingLot.count);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (Integer.parseInt(parkingLot.count) > 1) {
					
					((StudentViewHolder) holder).comment1.setText(parkingLot.count);
					
				} else {
					
					((StudentViewHolder) holder).comment1.setText(parkingLot.count);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			((StudentViewHolder) holder).nameby.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// An auth_key of "0" is treated as logged out; the current activity is
					// finished after the login screen starts.
					if (auth_key.equalsIgnoreCase("0")) {
						
						AppController.getInstance().showToast("Please Login Yourself First");
						Intent i = new Intent(activity, LoginChoose.class);
						activity.startActivity(i);
						activity.finish();
						
					} else {
						Intent theIndent = new Intent(activity, GoogleDirectionsActivity.class);
						
						// The coordinates go over as doubles parsed from the bean's strings, and
						// non-numeric text throws NumberFormatException inside the click.
						theIndent.putExtra("com.zalbenix.freeparking.GetParkingLots.Location", Double.valueOf(parkingLot.latitude));
						theIndent.putExtra("com.zalbenix.freeparking.GetParkingLots.Longitude", Double.valueOf(parkingLot.longitude));
						
						theIndent.putExtra(Cons.parkinglotsid, parkingLot.id);
						
						activity.startActivity(theIndent);
					}
					
				}
			});
			
			((StudentViewHolder) holder).ratingBar1.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// Only the finger-up event acts, and a row showing zero stars never opens the
					// reviews screen from the bar.
					int action = event.getAction();
					if (action == MotionEvent.ACTION_UP) {
						if (((StudentViewHolder) holder).ratingBar1.getRating() == 0) {
						} else {
							
							if (auth_key.equalsIgnoreCase("0")) {
								
								AppController.getInstance().showToast("Please Login Yourself First");
								Intent i = new Intent(activity, LoginChoose.class);
								activity.startActivity(i);
								activity.finish();
								
							} else {
								Intent i = new Intent(activity, MoreView.class);
								
								i.putExtra(Cons.parkinglotsid, parkingLot.id);
								i.putExtra(Cons.countreview, parkingLot.count);
								
								// The reviews screen gets the lot id and count as extras, while
								// the name, address, miles, rating and count go through shared
								// preferences, overwriting the values stored for the previous lot.
								AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.nameList1, parkingLot.username.toString());
								
								AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.addressList1, parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
								AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.mileList1, parkingLot.miles.toString());
								AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.setRates1, parkingLot.rating.toString());
								AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.count1, parkingLot.count);
								activity.startActivity(i);
								
							}
							
						}
						
					}
					// Returning true consumes every touch, so the user can never change the
					// displayed rating by dragging the bar.
					return true;
				}
			});
			
			((StudentViewHolder) holder).linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (auth_key.equalsIgnoreCase("0")) {
						
						AppController.getInstance().showToast("Please Login Yourself First");
						Intent i = new Intent(activity, LoginChoose.class);
						activity.startActivity(i);
						activity.finish();
					} else {
						
						Intent i = new Intent(activity, MoreView.class);
						i.putExtra(Cons.parkinglotsid, parkingLot.id);
						
						i.putExtra(Cons.countreview, parkingLot.count);
						
						// Reads the stored user id and writes the same value back under the same
						// key before the other row details are stored.
						userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_id1, userid);
						
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.nameList1, parkingLot.username.toString());
						
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.addressList1, parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
						
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.mileList1, parkingLot.miles.toString());
						
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.setRates1, parkingLot.rating.toString());
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.count1, parkingLot.count);
						
						activity.startActivity(i);
					}
				}
			});
			
			// only the owner of a parking lot may edit or delete it
			if (ownerId.equalsIgnoreCase(uid)) {
				
				((StudentViewHolder) holder).replyLayout.setVisibility(View.VISIBLE);
				
				((StudentViewHolder) holder).edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (auth_key.equalsIgnoreCase("0")) {
							AppController.getInstance().showToast("Please Login Yourself First");
							Intent i = new Intent(activity, LoginChoose.class);
							activity.startActivity(i);
							activity.finish();
						} else {
							// Passes the values captured at bind time, not the live bean, and
							// finishes this activity so the edit screen replaces it.
							Intent i = new Intent(activity, KeyInFreeParkingSpotValues.class);
							i.putExtra(Cons.upid, id);
							i.putExtra(Cons.uplatitude, latitude);
							i.putExtra(Cons.uplongitude, longitude);
							i.putExtra(Cons.upaddress, address);
							i.putExtra(Cons.uptime, time);
							i.putExtra(Cons.upnooflots, noOflots);
							i.putExtra(Cons.upuser_id, ownerId);
							activity.startActivity(i);
							activity.finish();
						}
						
					}
				});
				
				((StudentViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppController.getInstance().createLog("valuessss on Click Edit" + id + " " + latitude + " " + longitude + " " + address + " " + time + " " + noOflots + " " + userid);
						
						// Passes the position captured when this row was bound, which stays
						// correct only because removeItem rebinds every row after a removed one.
						delParkingLots.deleteParkingLots(id, position);
						
						
					}
				});
				
				
			} else {
				((StudentViewHolder) holder).replyLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Example: with 5 lots, removing position 2 leaves 4 lots and 5 items, so positions 2 to 4,
	 * footer included, are rebound. That refreshes the positions captured by their delete
	 * handlers.
	 */
	public void removeItem(int position) {
		parkingLots.remove(position);
		notifyItemRemoved(position);
		notifyItemRangeChanged(position, getItemCount() - position);
	}
	
	/**
	 * Lets the scroll listener request more lots again.
	 */
	public void setLoaded() {
		loading = false;
	}
	
	@Override
	public int getItemViewType(int position) {
		return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
	}
	
	/**
	 * One more than the lot count to make room for the footer; a null list gives zero rows and no
	 * footer.
	 */
	@Override
	public int getItemCount() {
		return (null != parkingLots ? parkingLots.size() + 1 : 0);
	}
	
	/**
	 * The footer always sits at index parkingLots.size(), right after the last lot.
	 */
	private boolean isPositionFooter(int position) {
		return position == parkingLots.size();
	}
	
	private boolean isPositionHeader(int position) {
		return position == 0;
	}
	
	
	/**
	 * Field initializers run after super(view) has set itemView, so the findViewById calls in them
	 * work.
	 */
	public static class StudentViewHolder extends RecyclerView.ViewHolder {
		TextView nameby = (TextView) itemView.findViewById(R.id.nameby);
		TextView distance = (TextView) itemView.findViewById(R.id.distance);
		TextView userName = (TextView) itemView.findViewById(R.id.userName);
		
		TextView review1 = (TextView) itemView.findViewById(R.id.review1);
		TextView comment1 = (TextView) itemView.findViewById(R.id.comment1);
		
		RatingBar ratingBar1;
		
		LinearLayout lin_allusers;
		RelativeLayout replyLayout;
		TextView edit, delete;
		RelativeLayout linear1;
		
		public StudentViewHolder(final View view) {
			super(view);
			
			comment1.setText("12");
			ratingBar1 = (RatingBar) itemView.findViewById(R.id.ratingBar1);
			ratingBar1 = (RatingBar) itemView.findViewById(R.id.ratingBar1);
			// Tints the rating bar's progress layers: layer 2, the filled stars, yellow, and
			// layers 0 and 1 black. The cast requires the bar's progress drawable to be a
			// LayerDrawable with at least three layers.
			LayerDrawable stars = (LayerDrawable) ratingBar1.getProgressDrawable();
			stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
			stars.getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
			stars.getDrawable(1).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
			lin_allusers = (LinearLayout) itemView.findViewById(R.id.lin_allusers);
			replyLayout = (RelativeLayout) itemView.findViewById(R.id.replyLayout);
			edit = (TextView) itemView.findViewById(R.id.edit);
			delete = (TextView) itemView.findViewById(R.id.del);
			
			linear1 = (RelativeLayout) itemView.findViewById(R.id.linear1);
		
		}
		
		
	}
	
	
}
