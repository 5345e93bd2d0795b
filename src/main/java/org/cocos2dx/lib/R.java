package org.cocos2dx.lib;

public final class R 
{
    private R() 
	{
    }

    public static final class string 
	{
        public static final int done = 2131427366;
        public static final int go = 2131427367;
        public static final int next = 2131427368;
        public static final int search = 2131427369;
        public static final int send = 2131427370;
        
        private string() 
		{
    		
        }
    }
}
