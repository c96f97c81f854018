/*
 * Holds list items in an ArrayList and reports additions, removals and replacements to registered
 * listeners through AbstractListModel's interval events. DynamicList registers itself as a
 * listener and recomputes its scroll range and selection when these events arrive.
 */
package valtenor.logEvents;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

public class DynamicListModel extends AbstractListModel {

    private ArrayList data=new ArrayList();

    public void add(int index,Object obj){
        addElement(index,obj,true);
    }

    /**
     * With refresh false the item is stored without an event, so listeners learn of it only on a
     * later event.
     */
    public void addElement(Object obj,boolean refresh){
        data.add(obj);
        if (refresh) {
            // DynamicList ignores the range it is given.
            int index=data.size()-1;
            fireIntervalAdded(this,index,index);
        }
    }

   public void addElement(int index,Object obj,boolean refresh){
        data.add(index,obj);
        if (refresh) {
            fireIntervalAdded(this,index,index);
        }
    }

    public void clear(){
        int size=data.size();
        data.clear();
        // Fires only when something was removed, and the range covers every old index; for
        // example, 5 items give 0..4.
        if (size>0) fireIntervalRemoved(this,0,size-1);
    }

    public void addElement(Object obj){
        addElement(obj,true);
    }

    public void removeElementAt(int index){
        // Out-of-range indexes, including the -1 returned by findObject, are ignored and no event
        // is fired.
        if ((index<0) || (index>data.size()-1)) return;
        Object obj=data.get(index);
        data.remove(index);
        // The event's source is the removed object rather than the model.
        fireIntervalRemoved(obj,index,index);
   }

    public int findObject(Object obj){
        int index=-1;
        for (int i=0;i<data.size();i++){
            // Matches by identity (==) rather than equals, so an equal but distinct object is not
            // found.
            if (data.get(i)==obj){
                index=i;
                break;
            }
        }

        return index;
    }

    public void removeElement(Object obj){
        int index=findObject(obj);
        removeElementAt(index);
    }

    public void setElementAt(int index,Object obj) {
        // There is no bounds check here, so ArrayList.set throws IndexOutOfBoundsException for a
        // bad index.
        data.set(index,obj);
        fireContentsChanged(this,index,index);
    }

    public int getSize() {
        return data.size();
    }

    public Object getElementAt(int index) {
        // Returns null for an out-of-range index instead of throwing.
        if ((index<0) || (index>getSize()-1)) return null;
        return data.get(index);
    }
}
