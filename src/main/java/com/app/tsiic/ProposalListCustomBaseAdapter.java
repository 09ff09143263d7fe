/*
 * Binds ProposalData rows to the tsiic_proposallistlayout row view for a ListView. The adapter
 * keeps a reference to the list it is given and reads rows from it by position. Each inflated row
 * stores a ViewHolder in its tag, so the child views are looked up only when a row is first
 * created and are reused when the row is recycled.
 */
package com.app.tsiic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autodcrofficial.R;
import com.app.model.ProposalData;

import java.util.List;

public class ProposalListCustomBaseAdapter extends BaseAdapter
{

Context context;
List<ProposalData> rowItems;

public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
this.context = context;
// Stores the caller's list reference, so the row count and contents follow that list.
this.rowItems = items;
}
/*private view holder class*/
private class ViewHolder {

ImageView imgstatus,imgstatusbar;
TextView txtLocation;
TextView txtTokenNo;
TextView txtArchitectName,txtCase;
TextView txtOwnerName,txtProject;


}
public int getCount() {

return rowItems.size();
}
public Object getItem(int position) {

return rowItems.get(position);
}
@Override
public long getItemId(int position) {

// Returns the index of the first element equal to the row at this position. That is the position
// itself unless an earlier element is equal to it.
return rowItems.indexOf(getItem(position));
}
public View getView(int position, View convertView, ViewGroup parent) {
ViewHolder holder = null;
LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
if (convertView == null)
{
// Inflated without a parent, so the layout params of the XML root are not applied.
convertView = mInflater.inflate(R.layout.tsiic_proposallistlayout, null);
holder = new ViewHolder();

holder.imgstatus = (ImageView) convertView.findViewById(R.id.imageView10);
holder.imgstatusbar = (ImageView) convertView.findViewById(R.id.imageView11);
holder.txtLocation = (TextView) convertView.findViewById(R.id.textView11);

holder.txtTokenNo   = (TextView) convertView.findViewById(R.id.textView47);

holder.txtArchitectName   = (TextView) convertView.findViewById(R.id.textView48);
holder.txtOwnerName   = (TextView) convertView.findViewById(R.id.textView15);
holder.txtProject  = (TextView) convertView.findViewById(R.id.textView49);
holder.txtCase   = (TextView) convertView.findViewById(R.id.textView51);

convertView.setTag(holder);
}
else
holder = (ViewHolder) convertView.getTag();


ProposalData rowItem = (ProposalData) getItem(position);
// The icon and bar resource IDs are set by the loading tasks: in-process for pending rows,
// approved for completed ones.
holder.imgstatus.setImageResource(rowItem.getImgstatus());
holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
// Every text field except project type is trimmed before display.
holder.txtLocation.setText(rowItem.getLocation().trim());
holder.txtTokenNo.setText(rowItem.getFileNo().trim());
holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
holder.txtProject.setText(rowItem.getProjectType());
holder.txtCase.setText(rowItem.getCaseType().trim());



return convertView;
}
}
