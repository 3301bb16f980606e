/*
 * Overrides two hooks of its base class: a() calls showDashboard and b() calls hideDashboard on
 * the held activity.
 */
package com.galvarex.kik;

final class GameCallback extends com.a.a.c.b{

    private MainActivity activity;
    public GameCallback(MainActivity activity)
    {
        this.activity = activity;
    }
    
    
    @Override
    public final void	a() {
		activity.showDashboard();
	}

	
	@Override
	public final void	b() {
		activity.hideDashboard();
	}
		
}
