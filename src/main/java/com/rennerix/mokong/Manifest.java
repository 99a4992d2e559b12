/*
 * Holds custom Android permission name strings as constants, so code can refer to them by field
 * instead of repeating the literals.
 */
package com.rennerix.mokong;

public final class Manifest {
    
    /**
     * Each field's value is the full permission name as a string.
     */
    public static final class permission {
    
        public static final String MESSAGE = "com.rennerix.mokong.push.permission.MESSAGE" ;
    
        public static final String C2D_MESSAGE = "com.rennerix.mokong.permission.C2D_MESSAGE" ;
    
        public static final String MIPUSH_RECEIVE = "com.rennerix.mokong.permission.MIPUSH_RECEIVE" ;
    
        public static final String PROCESS_PUSH_MSG = "com.rennerix.mokong.permission.PROCESS_PUSH_MSG" ;
    
        public static final String mokong = "getui.permission.GetuiService.com.rennerix.mokong" ;
    }
}
