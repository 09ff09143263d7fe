/*
 * Fills a list with block names taken from strings of the form name@id@proposalId, each row having
 * edit and delete icons. Edit opens AddBlockActivity in "Update" mode with the row's name and id.
 * Delete asks for confirmation, then JsonAsyncDeleteFile posts the block to the deleteBlock
 * endpoint and recreates the host activity so the list reloads. The parsed arrays, proposalid and
 * blockname are adapter fields shared by every row and by the delete task.
 */
package com.app.ccmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.autodcrofficial.ImageLoader;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockListAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * The list is kept by reference, so later changes to it show up on the next getView.
     */
    ArrayList<String> arr;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    String responseEnquiry;
    String blockname;
    String blockid;
    private String[] BlockName;
    private String[] BlockId;
    int proposalid;
    Context context;
    String subrecordid;
    String Sitevisitid;

    public BlockListAdapter(Activity a, ArrayList<String> arrList)
    {
        arr = arrList;
        activity = a;
        context = a;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return arr.size();
    }

    /**
     * Returns the position itself, not the entry string.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        // Each getView call reparses the whole list, so the arrays always match the current
        // entries.
        BlockName = new String[arr.size()];
        BlockId = new String[arr.size()];

        SharedPreferences proposalListPrefs = context.getSharedPreferences("proposalListTypePref", Context.MODE_PRIVATE);
        String state = proposalListPrefs.getString("state", "");

        // Each entry is "name@id@proposalId"
        for(int i=0; i<arr.size(); i++)
        {
            // Example: "Block A@12@8019" gives name "Block A", id "12" and proposal 8019. An entry
            // with fewer than three parts throws ArrayIndexOutOfBoundsException, a non-numeric
            // third part throws NumberFormatException, and an '@' inside a name shifts the fields.
            String[] temp = arr.get(i).split("@");

            BlockName[i]=temp[0];
            BlockId[i]=temp[1];
            // Reassigned on each pass, so proposalid ends up as the last entry's value and is used
            // for every row.
            proposalid=Integer.parseInt(temp[2]);

        }

        final ViewHolder holder;
        // A recycled row reuses its holder, so findViewById runs only for newly inflated rows.
        if (convertView == null)
        {
            vi = inflater.inflate(R.layout.cmda_blocklistlayout, null);
            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.textView11);
            holder.edtImg=(ImageView)vi.findViewById(R.id.imageView12);
            holder.dltImg=(ImageView)vi.findViewById(R.id.dltImg);
            vi.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) vi.getTag();
        }
        holder.text.setText(BlockName[position]);

        // The listeners are set again on each bind, so a recycled row captures its current
        // position and not the one it had before.
        holder.edtImg.setOnClickListener(new View.OnClickListener()
        {

            @Override public void onClick(View v)
            {
                blockname=BlockName[position];
                blockid=BlockId[position];
                Intent intent = new Intent(activity, AddBlockActivity.class);
                intent.putExtra("ProposalId",proposalid);
                intent.putExtra("BlockName",blockname);
                intent.putExtra("BlockID",blockid);
                intent.putExtra("For","Update");
                activity.startActivity(intent);

            }
        });


        holder.dltImg.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {

                        // blockname must be set before the task is constructed, because the task's
                        // field initializer copies it at construction.
                        blockname=BlockName[position];
                        blockid=BlockId[position];

                        // The block id is passed through the constructor, while the name reaches
                        // the task through the blockname field.
                        JsonAsyncDeleteFile jaa=new JsonAsyncDeleteFile(BlockId[position]);
                        jaa.execute();
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = alertDialogBuilder.create();
                alert11.setTitle("Delete");

                alert11.setMessage("Do you want to delete block?");
                alert11.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
                alert11.show();


            }
        });

        return vi;
    }

    public static class ViewHolder
    {
        public TextView text;
        public ImageView edtImg;
        public ImageView dltImg;

    }

    /**
     * Posts the block to delete on a background thread, then reports the outcome and rebuilds the
     * host activity.
     */
    public class JsonAsyncDeleteFile extends AsyncTask<String, Void, String>
    {
        String attachId="";
        /**
         * Initialized when the task is constructed, so it holds whatever blockname was at that
         * moment.
         */
        String attachName=blockname;

        public JsonAsyncDeleteFile(String fileId)
        {
            attachId=fileId;
        }
        @Override protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override protected String doInBackground(String... params)
        {
            // Reads the adapter's proposalid when the background work runs.
            String URL = AppConstant.URLlink1 + "/deleteBlock/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            try
            {
                json = new JSONObject();
                json.put("BuildingName",attachName);
                json.put("BuildingId",attachId);
                System.out.println("JSON Created ==>" + json.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            String response = ServiceConnection.PostAPI(URL, json.toString());

            return response;
        }

        @Override protected void onPostExecute(String responseEnquiry)
        {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Strip the surrounding quotes from the response
            responseEnquiry=responseEnquiry.substring(1,responseEnquiry.length());

            // Example: the reply "True" in quotes becomes True" after the first substring and True
            // after this one.
            String isResponse=responseEnquiry.substring(0,responseEnquiry.length()-1);
            // The comparison ignores case; any other text, including "False", is reported as not
            // deleted.
            if(isResponse.equalsIgnoreCase("True"))
            {
                Toast.makeText(context, "Block delete successfully.", Toast.LENGTH_SHORT).show();
            }else
            {
                Toast.makeText(context, "Block not deleted.", Toast.LENGTH_SHORT).show();
            }
            // Recreated in both cases, so the list is reloaded from its source whether or not the
            // delete succeeded.
            activity.recreate();
        }
    }
}
