/*
 * Shows the current server list with a RecyclerView whose adapter reads ServersUtils.SERVERS
 * directly, so the row count and contents follow that static array. A tap saves the selection
 * through ServersUtils, notifies the registered listener and asks the host activity to go back.
 * The host activity must implement ChangeFragmentListener.
 */
package dev.dev7.dvpn.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.dev7.dvpn.R;
import dev.dev7.dvpn.interfaces.ChangeFragmentListener;
import dev.dev7.dvpn.network.HttpRequestWrapper;
import dev.dev7.dvpn.utils.ServersUtils;

import org.json.JSONObject;

/** Lists the servers of the app data; a tap selects one, tells Home and goes back. */
public class ServersFragment extends Fragment {
    public interface ChangeServerListener {
        void onServerChanged();
    }

    /**
     * Static, so it outlives this fragment and holds the last listener registered. It is
     * null-checked before use, because nothing here requires one to be set.
     */
    private static ChangeServerListener changeServerListener;

    public static void setChangeServerListener(ChangeServerListener listener) {
        changeServerListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_servers, container, false);
        // The cast throws ClassCastException if the host activity doesn't implement
        // ChangeFragmentListener.
        ChangeFragmentListener changeFragmentListener = (ChangeFragmentListener) requireActivity();
        view.findViewById(R.id.servers_iv_back).setOnClickListener(v -> changeFragmentListener.backFragment());

        RecyclerView recyclerView = view.findViewById(R.id.server_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated row.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_server, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                JSONObject server = ServersUtils.SERVERS.optJSONObject(position);
                ImageView serverImage = holder.itemView.findViewById(R.id.is_server_image);
                // A recycled row still holds the previous row's flag, so the placeholder is set
                // first and the background load replaces it later.
                serverImage.setImageResource(R.drawable.ic_logo_effected);
                HttpRequestWrapper.LoadImageFromURL(requireActivity(), server.optString("vpn_server_flag"), serverImage);
                ((TextView) holder.itemView.findViewById(R.id.is_server_name)).setText(server.optString("vpn_server_en_title"));
                holder.itemView.findViewById(R.id.is_server_holder).setBackgroundResource(
                        position == ServersUtils.getSelectedServerIndex() ? R.drawable.bg_item_server_selected : R.drawable.bg_item_server);
                holder.itemView.setOnClickListener(v -> {
                    // getBindingAdapterPosition reads the holder's position at tap time, not the
                    // position captured when the row was bound.
                    ServersUtils.setSelectedServer(holder.getBindingAdapterPosition());
                    if (changeServerListener != null)
                        changeServerListener.onServerChanged();
                    changeFragmentListener.backFragment();
                });
            }

            @Override
            public int getItemCount() {
                // The count is read live, so replacing SERVERS changes the list the next time the
                // adapter is asked.
                return ServersUtils.SERVERS.length();
            }
        });
        return view;
    }
}
