/*
 * Shows one row per bitmap, each with a delete icon that removes that image from the two static
 * lists on DayOfProduction and redraws the list.
 */
package valleza.com.axis.For_Factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import valleza.com.axis.R;

import java.util.ArrayList;

public class ViewImageListview_Adapter extends ArrayAdapter<String> {
    private LayoutInflater inflater = null;
    Activity context;
    ArrayList<Bitmap> bitmaplist;

    public ViewImageListview_Adapter(DayOfProduction dayOfProduction, ArrayList<Bitmap> bitmapArrayList) {
        super(dayOfProduction, R.layout.custome_images_view);
        context = dayOfProduction;
        bitmaplist = bitmapArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is ignored.
        View vi = inflater.inflate(R.layout.custome_images_view, null);
        ImageView img_photo = (ImageView) vi.findViewById(R.id.img_photo);
        ImageView img_delete = (ImageView) vi.findViewById(R.id.img_delete);

        img_photo.setImageBitmap(bitmaplist.get(position));

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is built. Both DayOfProduction lists lose the
                // same index, which keeps them aligned.
                DayOfProduction.uploaded_img.remove(position);
                DayOfProduction.bitmapArrayList.remove(position);
                notifyDataSetChanged();
            }
        });

        return vi;
    }

    @Override
    public int getCount() {
        // The count follows the list passed in, not ArrayAdapter's own storage, which stays empty.
        return bitmaplist.size();

    }


}
