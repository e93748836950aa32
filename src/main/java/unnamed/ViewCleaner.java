/*
 * Releases every LinkItemView found directly inside a layout or one level down inside its
 * LinearLayout children, empties those children, then empties the layout itself. Returns false
 * only for a null or already empty layout.
 */
package unnamed;

import android.widget.LinearLayout;

public final class ViewCleaner {

    public static boolean clearPanelLayout(LinearLayout panel) {
        if ( null == panel ) return false;
        if ( 0 == panel.getChildCount() ) return false;
        
        // getChildCount is read on each pass, but the layout's own children are only removed after
        // the loop, so every child is visited. Views nested deeper are not released.
        for ( int i = 0; i < panel.getChildCount(); i++ ) {
            
        	if ( null != panel.getChildAt(i) 
        			&& panel.getChildAt(i) instanceof LinkItemView ) {
    			((LinkItemView)panel.getChildAt(i)).release();
            }
        	
        	if ( null != panel.getChildAt(i) 
        			&& panel.getChildAt(i) instanceof LinearLayout ) {
        		
        		LinearLayout child = (LinearLayout)panel.getChildAt(i);
        		
        		for ( int ip = 0; ip < child.getChildCount(); ip++ ) {
                    
                	if ( null != child.getChildAt(ip) 
                			&& child.getChildAt(ip) instanceof LinkItemView ) {
                		((LinkItemView)child.getChildAt(ip)).release();
                    }
        		}
        		
        		child.removeAllViews();
        	}
        }
        
        panel.removeAllViews();
        
        return true;
    }

}
