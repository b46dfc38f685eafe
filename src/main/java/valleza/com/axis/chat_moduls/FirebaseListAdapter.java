/*
 * ListView adapter that mirrors the ordered children of a Firebase query. A ChildEventListener
 * attached in the constructor decodes each child into mModelClass and keeps two parallel lists,
 * mKeys and mModels, where index i of one always matches index i of the other. Every add, change,
 * remove and move edits both lists and then calls notifyDataSetChanged. getView passes the model
 * at a position to the subclass's populateView. The listener stays attached until cleanup is
 * called, which also empties both lists.
 */
package valleza.com.axis.chat_moduls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a ListView in step with the children of a Firebase location: each child becomes one
 * model of type T, bound to a row of the given layout by populateView.
 *
 * @param <T> the class each child is read into
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    private Query mRef;
    private Class<T> mModelClass;
    private int mLayout;
    private LayoutInflater mInflater;
    /**
     * Same length and order as mKeys; every edit below changes both lists at the same index.
     */
    private List<T> mModels;
    private List<String> mKeys;
    /**
     * Kept so that cleanup can detach exactly this listener.
     */
    private ChildEventListener mListener;

    public FirebaseListAdapter(Query mRef, Class<T> mModelClass, int mLayout, Activity activity) {
        this.mRef = mRef;
        this.mModelClass = mModelClass;
        this.mLayout = mLayout;
        mInflater = activity.getLayoutInflater();
        mModels = new ArrayList<T>();
        mKeys = new ArrayList<String>();
        mListener = this.mRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                T model = dataSnapshot.getValue(FirebaseListAdapter.this.mModelClass);
                String key = dataSnapshot.getKey();
                // A null previous name means the child sorts first, so it goes to the front.
                if (previousChildName == null) {
                    mModels.add(0, model);
                    mKeys.add(0, key);
                } else {
                    // Inserts just after the named sibling. Example: with keys [a, b, c], a child
                    // after b gets index 2, giving [a, b, new, c]; a child after c gets index 3,
                    // which equals the size, so it is appended. An unknown sibling gives -1 and so
                    // index 0.
                    int previousIndex = mKeys.indexOf(previousChildName);
                    int nextIndex = previousIndex + 1;
                    if (nextIndex == mModels.size()) {
                        mModels.add(model);
                        mKeys.add(key);
                    } else {
                        mModels.add(nextIndex, model);
                        mKeys.add(nextIndex, key);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                String key = dataSnapshot.getKey();
                T newModel = dataSnapshot.getValue(FirebaseListAdapter.this.mModelClass);
                // An unknown key changes nothing, but the list is still told to redraw.
                int index = mKeys.indexOf(key);
                if (index >= 0) {
                    mModels.set(index, newModel);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                String key = dataSnapshot.getKey();
                int index = mKeys.indexOf(key);
                if (index >= 0) {
                    mKeys.remove(index);
                    mModels.remove(index);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                String key = dataSnapshot.getKey();
                T newModel = dataSnapshot.getValue(FirebaseListAdapter.this.mModelClass);
                // The old entry is removed first, so the sibling lookup below runs on the
                // shortened lists.
                int index = mKeys.indexOf(key);
                if (index >= 0) {
                    mModels.remove(index);
                    mKeys.remove(index);
                }
                if (previousChildName == null) {
                    mModels.add(0, newModel);
                    mKeys.add(0, key);
                } else {
                    int previousIndex = mKeys.indexOf(previousChildName);
                    int nextIndex = previousIndex + 1;
                    if (nextIndex == mModels.size()) {
                        mModels.add(newModel);
                        mKeys.add(key);
                    } else {
                        mModels.add(nextIndex, newModel);
                        mKeys.add(nextIndex, key);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    /**
     * Call this when the owning screen goes away; after that the adapter no longer follows the
     * query.
     */
    public void cleanup() {
        mRef.removeEventListener(mListener);
        mModels.clear();
        mKeys.clear();
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public Object getItem(int i) {
        return mModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift whenever rows are added or removed above them.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused and only filled in again; a new one is inflated from
        // mLayout without attaching it to the parent.
        if (view == null) {
            view = mInflater.inflate(mLayout, viewGroup, false);
        }
        T model = mModels.get(i);
        populateView(view, model);
        return view;
    }

    protected abstract void populateView(View v, T model);
}
