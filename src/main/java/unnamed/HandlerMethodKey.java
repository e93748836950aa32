/*
 * Pairs an int tag with a reflected Method as a key. equals and hashCode use only the tag and the
 * method name, so two overloads sharing a name and tag count as equal.
 */
package unnamed;

import java.lang.reflect.Method;

public final class HandlerMethodKey {
	    public final int tag;
	    public final Method method;

	    public  HandlerMethodKey(int tag, Method method) {
	        this.tag = tag;
	        this.method = method;
	        // Makes the method callable through reflection whatever its access modifier.
	        this.method.setAccessible(true);
	    }

	    @Override
	    public final boolean equals(Object obj) {
	        if (this == obj)
	            return true;

	        if (obj == null)
	            return false;

	        if (getClass() != obj.getClass())
	            return false;

	        HandlerMethodKey other = (HandlerMethodKey) obj;

	        if (tag != other.tag) {
	            return false;
	        }

	        return method.getName().equals(other.method.getName());
	    }

	    @Override
	    public final int hashCode() {
	        int result = tag;
	        result = 31 * result + method.getName().hashCode();
	        return result;
	    }
}
