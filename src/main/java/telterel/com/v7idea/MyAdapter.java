/*
 * List adapter that draws each saved setting as a row with its name, a menu icon, a delete icon
 * and a selection mark, over the very list object the caller passes in. Row sizes are scaled by
 * scaleValue once, when a row view is first inflated, and recycled views reuse them through
 * ViewHolder. The selected index decides which row shows the mark, and drawing that row also
 * stores it as the app's current setting. The delete icon removes the row from the database and
 * calls back into ModelSelect to reload; the menu icon starts Menu and raises isfinish, which
 * ModelSelect reads in onPause.
 */
package telterel.com.v7idea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

 public class MyAdapter extends BaseAdapter
    {
 	   
 	    /**
 	     * Raised when a row opens Menu; ModelSelect finishes itself on pause while this is true.
 	     */
 	    private boolean isfinish;
 	    private Context context;
	    private ViewHolder holder;
	    /**
	     * Index of the marked row, -1 for none; compared with each position in getView.
	     */
	    private int selected = -1;
	    /**
	     * One params object built in the constructor and shared by the Upper text of every row.
	     */
	    private RelativeLayout.LayoutParams tvUse;
	    private int selectDeleteItemId;
	    private Intent intent;
	    private int adapterWidth=0;
	    private int adapterHeight=0;
	    private float scaleValue=1.0f;
	    /**
	     * Same reference the caller holds, so the caller's clear and add calls are what getCount
	     * and getItem see.
	     */
	    private ArrayList<CustmerSetting> MyALCs;
	    /**
	     * Child views of one row, stored as the row view's tag so recycling skips the lookups.
	     */
	    public static class ViewHolder 
	    {
	    	public ImageView deleteButton;
	        public TextView Upper;
	        public ImageView ChoiseSomeOne;
	        public TextView Lower;
	        public TextView CustmerSettingName;
	        public ImageButton IntentToMenu;
	    }
	    /**
	     * width and height size the rows, e.g. ModelSelect passes screen width minus 150 and 75
	     * times the scale.
	     */
	    public MyAdapter(Context context,ArrayList<CustmerSetting> al,int width,int height,float scale)
	    {  
	        this.context = context;
	        MyALCs=al;
	        tvUse=new RelativeLayout.LayoutParams(width,height);
	        isfinish=false;
	        adapterWidth=width;
	        adapterHeight=height;
	        scaleValue=scale;
	    }
	    @Override  
	    public int getCount() 
	    {  
	        return MyALCs.size();  
	    } 
	     
	    @Override  
	    public CustmerSetting getItem(int position) 
	    {  
	        return MyALCs.get(position);  
	    } 
	    @Override  
	    public long getItemId(int position) 
	    {  
	        // Ids are positions and shift when the list is reloaded; the database id is on the
	        // item itself.
	        return position;  
	    } 
	    
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {  
	         // Scaling multiplies layout params in place, so it runs only on a new view; redoing
	         // it on a recycled one would compound, e.g. a width of 40 at scale 1.5 would go 60
	         // then 90.
	         if (convertView == null) 
	         {
	        	
	            holder = new ViewHolder();
	            convertView = LayoutInflater.from(context).inflate(R.layout.adapteritem, null);
	            
	            holder.CustmerSettingName = (TextView)convertView.findViewById(R.id.mtextView3);
	            // Raw pixels, so sizes follow scaleValue. For example, 32 at scale 1.5 gives 48 px.
	            holder.CustmerSettingName.setTextSize(TypedValue.COMPLEX_UNIT_PX,32*scaleValue);
	            holder.Upper = (TextView)convertView.findViewById(R.id.mtextView1);
	            holder.Upper.setTextSize(TypedValue.COMPLEX_UNIT_PX,36*scaleValue);
	            holder.Upper.setHeight((int)(60*scaleValue));
	            holder.Upper.setLayoutParams(tvUse);
	            holder.IntentToMenu=(ImageButton)convertView.findViewById(R.id.imageButton1);
	            RelativeLayout.LayoutParams listIconParams=(LayoutParams)holder.IntentToMenu.getLayoutParams();
	            if(listIconParams!=null){
	            	// Width, height and margins from the layout file are each multiplied by the
	            	// scale and truncated to int.
	            	listIconParams.width=(int)(listIconParams.width*scaleValue);
	            	listIconParams.height=(int)(listIconParams.height*scaleValue);
	            	listIconParams.rightMargin=(int)(listIconParams.rightMargin*scaleValue);
	            	listIconParams.leftMargin=(int)(listIconParams.leftMargin*scaleValue);
	            	listIconParams.topMargin=(int)(listIconParams.topMargin*scaleValue);
	            	holder.IntentToMenu.setLayoutParams(listIconParams);
	            }
	            
	            holder.deleteButton=(ImageView)convertView.findViewById(R.id.buttonDelete);
	            RelativeLayout.LayoutParams deleteButtonParams=(LayoutParams)holder.deleteButton.getLayoutParams();
	            if(deleteButtonParams!=null){
	            	deleteButtonParams.width=(int)(deleteButtonParams.width*scaleValue);
	            	deleteButtonParams.height=(int)(deleteButtonParams.height*scaleValue);
	            	deleteButtonParams.rightMargin=(int)(deleteButtonParams.rightMargin*scaleValue);
	            	deleteButtonParams.leftMargin=(int)(deleteButtonParams.leftMargin*scaleValue);
	            	deleteButtonParams.topMargin=(int)(deleteButtonParams.topMargin*scaleValue);
	            	holder.deleteButton.setLayoutParams(deleteButtonParams);
	            }
	            
	            holder.ChoiseSomeOne=(ImageView)convertView.findViewById(R.id.buttonSelectIcon);
	            RelativeLayout.LayoutParams chooseParams=(LayoutParams)holder.ChoiseSomeOne.getLayoutParams();
	            if(chooseParams!=null){
	            	chooseParams.width=(int)(chooseParams.width*scaleValue);
	            	chooseParams.height=(int)(chooseParams.height*scaleValue);
	            	chooseParams.leftMargin=(int)(chooseParams.leftMargin*scaleValue);
	            	chooseParams.topMargin=(int)(chooseParams.topMargin*scaleValue);
	            	holder.ChoiseSomeOne.setLayoutParams(chooseParams);
	            }
	            
	            convertView.setTag(holder);
	         }
	         else 
	         {  
	             holder = (ViewHolder)convertView.getTag();
	         }  
	         // The row's setting is captured final so the listeners below act on this position's
	         // item.
	         final CustmerSetting MyCs=MyALCs.get(position);
	         holder.CustmerSettingName.setText(MyCs.getName());
	         if(MyCs.getKind()!=null){
	        	 holder.ChoiseSomeOne.setVisibility(View.INVISIBLE);
	         }
	         // The picked row shows its mark, hides delete, and becomes the app's current setting
	         // every time it is drawn.
	         if(selected==position){
	        	 holder.ChoiseSomeOne.setVisibility(View.VISIBLE);
	        	 holder.deleteButton.setVisibility(View.GONE);
	        	 RemoteControlApp thisApp=(RemoteControlApp)context.getApplicationContext();
	        	 thisApp.setCurrentSetting(MyCs);
	         }else{
	        	 holder.ChoiseSomeOne.setVisibility(View.INVISIBLE);
	        	 holder.deleteButton.setVisibility(View.VISIBLE);
	         }
	         
	         // Listeners are set on every draw, so a recycled view always acts on the row it
	         // currently shows.
	         holder.IntentToMenu.setOnClickListener(new Button.OnClickListener()
	         {
				@Override
				public void onClick(View view) {
					intent=new Intent(context, Menu.class);
					intent.setType("MyAdapter");
					intent.putExtra("data", MyCs);
					context.startActivity(intent);
					// Read by ModelSelect in onPause, which then finishes so returning does not
					// land on this list.
					isfinish=true;
				}
	         
	         });
	         	holder.deleteButton.setOnClickListener(new Button.OnClickListener()
	         	{
	         		public void onClick(View v)
	         		{
	         			selectDeleteItemId=MyCs.getId();
	         			new AlertDialog.Builder(context)
				            .setMessage("Do you want to delete this setting item '"+MyCs.getName()+"'?")
				            .setTitle("Delete")
				            .setCancelable(true)
				            .setNegativeButton(android.R.string.cancel,
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int whichButton){}
				                })
				            .setPositiveButton(android.R.string.yes,
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int whichButton)
				                    {
						            	// A separate connection opened and closed around the
						            	// delete, independent of ModelSelect's own db.
						            	MySQLite settingDB=new MySQLite(context);
						            	Log.d("刪除項目", "id:"+MyCs.getId());
						            	settingDB.Open();
						            	settingDB.delete(MyCs.getId());
						            	settingDB.Close();
						            	((ModelSelect)context).getKindOfCustmerSetting();
										notifyDataSetChanged();
				            	        Toast.makeText(context, "The setting has been deleted!",Toast.LENGTH_SHORT).show();
				                    }
	         		}).show();
				}
	         	});
	         return convertView;  
	    } 
	     /**
	      * Stores the index and redraws; -1 clears the mark, and an index past the end matches no
	      * row.
	      */
	     public void setSelected(int position) 
	     {
	    	 this.selected=position;
	    	 notifyDataSetChanged();
	    	 Log.d("MyAdapter","變更目前的選定項目！Position:"+position);
	     }
		public boolean isIsfinish() {
			return isfinish;
		}
		public void setIsfinish(boolean isfinish) {
			this.isfinish = isfinish;
		}
}
