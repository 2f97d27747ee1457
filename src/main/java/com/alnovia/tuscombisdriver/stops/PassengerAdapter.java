/*
 * Shows the passengers of a stop as list rows and lets the user delete one or start a QR scan for
 * it. Rows come from StopPassengers items, and onCreateViewHolder stores the parent's context,
 * which binding and the delete reply later use. A delete goes through a confirmation dialog into
 * deletePassenger. That method either posts to the server or, offline, updates the local
 * Repository and the row counters. Both delete paths call back into the owning fragment, which
 * must be a StopsFragmentNew.
 */
package com.alnovia.tuscombisdriver.stops;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.database.Repository;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengers;
import com.alnovia.tuscombisdriver.fragments.StopsFragmentNew;
import com.alnovia.tuscombisdriver.network.CustomRequest;
import com.alnovia.tuscombisdriver.network.ServerConstants;
import com.alnovia.tuscombisdriver.qrcode.ScannerActivity;
import com.alnovia.tuscombisdriver.ui.ColorGenerator;
import com.alnovia.tuscombisdriver.utils.VolleyErrorListener;
import com.alnovia.tuscombisdriver.widgets.SweetAlertDialog;

import java.util.HashMap;
import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

    /**
     * Local store; deletePassenger uses it only on the offline path.
     */
    public Repository repository;
    public List<StopPassengers> passengers;
    public LayoutInflater inflater;
    public Context context;
    public final Fragment fragment;
    /**
     * Stays -1 until a row's QR area is tapped, then holds that row's adapter position at tap
     * time.
     */
    public int currentPosition=-1;

    public ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    /**
     * Keeps the caller's list itself, so removals made here change that list too. The context
     * stays null until the first onCreateViewHolder call.
     */
    public PassengerAdapter(List<StopPassengers> feedList, Fragment fragment) {
        this.passengers = feedList;
        this.fragment = fragment;
        repository=new Repository();
    }

    /**
     * Removes the passenger at position. Online, it posts the driver, stop, passenger and company
     * ids and changes the list only when the reply arrives. Offline, a registered passenger is
     * deleted from the repository, while cash or paper QR rows, which carry a counter, lose one
     * from it and disappear at zero.
     */
    public final void deletePassenger(final int position) {
        // The reply removes this row itself, as a reply to an earlier delete may have moved it.
        final StopPassengers deleted = passengers.get(position);
        HashMap<String, Object> params = new HashMap<>();
        params.put("driver_id", AppController.getInstance().getLoggedInDriver().getUid());
        params.put("stop_id", passengers.get(position).getStop_passenger_id());
        params.put("pid", passengers.get(position).getPassenger_id());
        params.put("company_id", AppController.getInstance().getLoggedInDriver().getCompanyID());
        // The listener runs only when a reply arrives; network errors go to VolleyErrorListener
        // instead.
        CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().DELETE_STOP_PASSENGERS, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // fail is checked first, so a reply holding both words counts as a failure, and a
                // reply with neither word changes nothing.
                if (response.contains("fail")) {
                    Log.e(ContentValues.TAG, response);
                    Toast.makeText(context, context.getString(R.string.unable_to_delete_passenger), Toast.LENGTH_SHORT).show();
                } else if (response.contains("success")) {
                    // Removing by object rather than by index finds the row wherever it now sits.
                    passengers.remove(deleted);
                    notifyDataSetChanged();
                    notifyItemRemoved(position);
                   ((StopsFragmentNew)fragment).resetTheList();
                }
            }
        }, new VolleyErrorListener());
        // The static connection flag picks the path; offline, no request is sent at all.
        if (AppController.isConnected) {
            AppController.getInstance().addToRequestQueue(request);
        } else {

            StopPassengers item = passengers.get(position);

            // Ids 0 and -1 mark the cash and paper QR rows. Any other id is a single passenger
            // deleted from the repository, and this branch leaves the in-memory list untouched.
            if (item.getPassenger_id() != 0 && item.getPassenger_id() != -1) {
                repository.deletePassenger(item);
            } else {

                // An id of 0 that is not cash reaches neither repository call, yet its counter
                // below still drops by one.
                if (item.getPassenger_id() == 0 && item.getIs_cash()) {

                    repository.removeOrDecrementCashPassenger();
                } else if (item.getPassenger_id() == -1) {

                    repository.removeOrDecrementQrPassenger();
                }

                // For example, a counter of 3 becomes 2 and the row stays, while a counter of 1
                // reaches 0 and the row is removed.
                if (item.getCounter()-1 == 0) {

                    passengers.remove(item);
                    notifyItemRemoved(position);
                }
                else
                {

                    passengers.get(position).setCounter(item.getCounter()-1);
                }

                notifyDataSetChanged();
            }

            ((StopsFragmentNew)fragment).increaseOfflineSeats();
            ((StopsFragmentNew)fragment).resetTheList();
        }
    }


    /**
     * Several steps set the same views in turn, so later steps win over earlier ones. Binding
     * needs the context already stored by onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull final PassengerViewHolder holder, final int position) {
        StopPassengers item = passengers.get(position);
        if (item != null) {
            holder.nameView.setText(context.getString(R.string.a_space_b, item.getFirstname(), item.getLastname()));
            // Id -1 marks a paper QR row, which shows a fixed label and its counter; a null id
            // skips to the code check.
            if (item.getPassenger_id() != null && item.getPassenger_id() == -1) {

                holder.codeView.setText(context.getString(R.string.paper_qr_passenger));
                holder.codeView.setVisibility(View.VISIBLE);
                holder.counterView.setVisibility(View.VISIBLE);
                holder.counterView.setText(String.valueOf(item.getCounter()));
                holder.qrLayout.setVisibility(View.GONE);
            } else if (item.getPassenger_code() != null) {
                holder.codeView.setText(item.getPassenger_code());
                holder.codeView.setVisibility(View.VISIBLE);
                holder.counterView.setVisibility(View.GONE);
            } else {
                holder.codeView.setVisibility(View.GONE);
                holder.counterView.setVisibility(View.GONE);
            }

            // The stop title shows only when it is non-empty, and is otherwise hidden so a reused
            // holder drops an earlier title.
            if (!TextUtils.isEmpty(item.getStoptitle())) {

                holder.titleView.setText(context.getString(R.string.stop_title_text, item.getStoptitle()));
                holder.titleView.setVisibility(View.VISIBLE);
            } else {

                holder.titleView.setVisibility(View.GONE);
            }

            // The listener keeps the position from bind time, and deletePassenger acts on that
            // index.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, 3);
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            deletePassenger(position);
                            sDialog.dismissWithAnimation();
                        }
                    });
                    sweetAlertDialog.setTitleText(context.getString(R.string.warning));
                    sweetAlertDialog.setConfirmText(context.getString(R.string.yes));
                    sweetAlertDialog.setCancelText(context.getString(R.string.no));
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    sweetAlertDialog.setContentText(context.getString(R.string.are_you_sure_delete_passenger));
                    sweetAlertDialog.show();
                }
            });

            // An is_active value of 1 dims the row to 30% opacity and hides its delete button. Any
            // other value restores both, which a reused holder needs.
            if (item.getIs_active() == 1) {
                holder.itemView.setAlpha(0.3f);

                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.itemView.setAlpha(1.0f);

                holder.deleteView.setVisibility(View.VISIBLE);
            }

            // A cash row with id 0 and a counter of at least 1 shows its count and keeps the
            // delete button as set above. Otherwise the delete button is hidden while offline, so
            // after binding offline, only such cash rows keep it.
            if (item.getPassenger_id() == 0 && item.getIs_cash() && item.getCounter() >= 1) {

                holder.counterView.setVisibility(View.VISIBLE);
                holder.counterView.setText(String.valueOf(item.getCounter()));
                holder.qrLayout.setVisibility(View.GONE);
            } else if (!AppController.isConnected) {
                holder.deleteView.setVisibility(View.GONE);
            }

            // This check alone decides the final visibility of qrLayout, overriding the paper QR
            // and cash branches above.
            if (item.getIs_cash()) {
                holder.qrLayout.setVisibility(View.GONE);
            } else holder.qrLayout.setVisibility(View.VISIBLE);

            holder.qrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at tap time rather than captured at bind, so it follows
                    // later moves of the row.
                    currentPosition=holder.getAdapterPosition();
                    // 14366 is the request code for the scanner result
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), ScannerActivity.class), 14366);

                }
            });

        }
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context is stored for binding and for the toast in the delete reply; each new holder
        // overwrites it.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.passenger_list_item, parent, false);
        return new PassengerViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (passengers != null ? passengers.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }


    /**
     * Looks up the row's views once, so binding does no view searches.
     */
    public class PassengerViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView codeView;
        public View qrLayout;
        public View deleteView;
        public TextView titleView, counterView;

        public PassengerViewHolder(View itemView, int viewType) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvPassengerName);
            codeView = itemView.findViewById(R.id.tvPassengerCode);
            qrLayout = itemView.findViewById(R.id.llpaybyQR);
            deleteView = itemView.findViewById(R.id.ivDelete);
            titleView = itemView.findViewById(R.id.tvStopTitle);
            counterView = itemView.findViewById(R.id.tvCounter);
        }

    }


}
