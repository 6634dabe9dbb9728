/*
 * Draws the radar HUD panel for the selected target. The panel has a header with a status light
 * and the current range, a card with portrait, level, types, form or vertical hint, distance and
 * height difference, a name row, and optional coordinates. With no target, it shows a wrapped
 * status message instead. bounds fits the fixed-width layout into the GUI-scaled window and places
 * it by the configured fractions. render then applies that translate and scale, so all drawing
 * below uses unscaled layout units. The direction arrow is built from pixel primitives:
 * edge-function triangles and Bresenham chords.
 */
package dev.aldelio.radar.client;

import dev.aldelio.radar.core.Category;
import dev.aldelio.radar.core.RadarMath;
import dev.aldelio.radar.core.Target;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class RadarHud {
    /**
     * Unscaled layout width; text areas inside it wrap or truncate at up to 184 units.
     */
    private static final int WIDTH=210;
    private RadarHud() {}
    /**
     * Screen-space origin and size after scaling, plus the scale that render applies to the pose.
     */
    public record Bounds(int x,int y,int width,int height,double scale){}
    /**
     * Status "ok" means the scan worked but found nothing; any other status picks a translation
     * key built from the status string itself.
     */
    private static Component emptyMessage(){return Component.translatable(RadarClient.status().equals("ok")?"radar.no_targets":"radar.status."+RadarClient.status());}
    /**
     * A target or preview uses the fixed card layout, 136 tall with coordinates or 120 without.
     * Otherwise the height is 48 plus 11 per wrapped message line, at least one, so a two-line
     * message gives 70.
     */
    private static int height(boolean preview){if(preview||RadarClient.target()!=null) return RadarClient.config.coordinates?136:120; return 48+11*Math.max(1,Minecraft.getInstance().font.split(emptyMessage(),184).size());}
    public static Bounds bounds(){return bounds(false);}
    /**
     * The scale is the smallest of the configured scale and the ratios that fit the panel inside
     * an 8-unit margin. For example, at 320x240 with h=120 and scale 2, the ratios are
     * 312/210≈1.486 and 232/120≈1.93, so the scale is 1.486 and w=312. hudX and hudY multiply the
     * leftover space, which is zero here, so x is 4.
     */
    public static Bounds bounds(boolean preview){Minecraft mc=Minecraft.getInstance();ClientConfig c=RadarClient.config;int sw=mc.getWindow().getGuiScaledWidth();int sh=mc.getWindow().getGuiScaledHeight();int h=height(preview);double scale=Math.min(c.scale,Math.min((double)(sw-8)/WIDTH,(double)(sh-8)/h));int w=(int)Math.ceil(WIDTH*scale);int height=(int)Math.ceil(h*scale);return new Bounds(4+(int)Math.round(Math.max(0,sw-w-8)*c.hudX),4+(int)Math.round(Math.max(0,sh-height-8)*c.hudY),w,height,scale);}
    // In preview mode without a real target, a fixed demo target is shown so the layout can be positioned.
    public static void render(GuiGraphics g,boolean preview){Minecraft mc=Minecraft.getInstance();ClientConfig c=RadarClient.config;Bounds b=bounds(preview);Font font=mc.font;double px=mc.player==null?0:mc.player.getX();double py=mc.player==null?64:mc.player.getY();double pz=mc.player==null?0:mc.player.getZ();boolean demo=preview&&RadarClient.target()==null;Target selected=demo?new Target(new UUID(0,1),-1,"cobblemon:magearna","cobblemon.species.magearna.name","Magearna","Original",70,Category.MYTHICAL.bit|Category.SHINY.bit,true,false,px+62,py+12,pz-48,List.of("steel","fairy"),List.of("original-color","shiny")):RadarClient.target();int h=height(preview);int muted=0xFFB0B7B2;int white=0xFFF4F3EB;int range=RadarClient.snapshot==null?c.range:RadarClient.snapshot.effectiveRange();
        // pushPose here is balanced by popPose at the end of the next line; skipping it would leak
        // the scale into later HUD drawing. The status light is green for "ok" or the demo, amber
        // otherwise, and the range label is centred on x=176.
        g.pose().pushPose();g.pose().translate(b.x,b.y,0);g.pose().scale((float)b.scale,(float)b.scale,1);CobbleTheme.device(g,0,0,WIDTH,h,c.opacity);CobbleTheme.ball(g,"poke_ball",12,11,12);text(g,font,"COBBLE RADAR",29,13,white);g.fill(143,15,147,19,RadarClient.status().equals("ok")||demo?0xFF82CE94:0xFFEAB764);CobbleTheme.cut(g,154,11,44,14,0xFF1D2528);String rangeLabel=range+" m";text(g,font,rangeLabel,176-font.width(rangeLabel)/2,14,white);
        // Distance is full 3D Euclidean. When the bearing is straight up or down, the detail line
        // shows above, below or here, using a one-block threshold, in place of the form.
        // Coordinates are floored to block positions.
        if(selected!=null){double[] p=demo?new double[]{selected.x(),selected.y(),selected.z()}:RadarClient.position(selected);double d=Math.sqrt(Math.pow(p[0]-px,2)+Math.pow(p[1]-py,2)+Math.pow(p[2]-pz,2));float viewYaw=mc.player==null?0:mc.gameRenderer.getMainCamera().getYRot();RadarMath.Bearing bearing=RadarMath.bearing(p[0]-px,p[2]-pz,viewYaw);int color=Category.primary(selected.flags()).color;CobbleTheme.frame(g,10,36,190,52,CobbleTheme.alpha(0xFF1B2226,c.opacity),0xFF5D6667);TargetPortrait.render(g,selected,17,43,28);text(g,font,"Lv. "+selected.level(),53,43,muted);CobbleTheme.types(g,selected,111,41,12);if((selected.flags()&Category.SHINY.bit)!=0)CobbleTheme.shiny(g,141,42,9);String detail=bearing.sameColumn()?Component.translatable(p[1]-py>1.0?"radar.direction.above":p[1]-py<-1.0?"radar.direction.below":"radar.direction.here").getString():form(selected);text(g,font,fit(font,detail,97),53,59,muted);if(c.directionArrow)directionArrow(g,174,57,11,bearing,p[1]-py,color);text(g,font,Math.round(d)+" m",53,76,white);text(g,font,"\u0394Y "+signed(Math.round(p[1]-py)),111,76,muted);CobbleTheme.frame(g,10,94,190,20,CobbleTheme.alpha(0xFF3C4941,c.opacity),0xFFA2B6A5);g.fill(12,98,14,110,color);CobbleTheme.ball(g,CobbleTheme.ballFor(selected),17,98,12);text(g,font,fit(font,RadarClient.name(selected).getString(),158),34,100,white);if(c.coordinates)text(g,font,fit(font,"X "+(int)Math.floor(p[0])+"   Y "+(int)Math.floor(p[1])+"   Z "+(int)Math.floor(p[2]),184),13,121,muted);}else wrap(g,font,emptyMessage(),13,42,184,muted);g.pose().popPose();}
    /**
     * Adds "+" only for positive values; zero stays "0".
     */
    private static String signed(long v){return v>0?"+"+v:Long.toString(v);}
    /**
     * In the same column with |dy|≤1, the arrow becomes a dot. Otherwise it points straight up or
     * down on screen. (rx,ry) is the perpendicular. With radius 11, the head spans 6.82 each side
     * and the shaft 2.42, running from 0.12r forward to 0.70r back as two triangles.
     */
    private static void directionArrow(GuiGraphics g,int x,int y,int radius,RadarMath.Bearing bearing,double dy,int color){circle(g,x,y,radius+3,0xFF829588);double fx=bearing.right(),fy=bearing.down();if(bearing.sameColumn()){if(Math.abs(dy)<=1){circle(g,x,y,6,color);g.fill(x-2,y-2,x+3,y+3,color);return;}fx=0;fy=dy>0?-1:1;}double rx=-fy,ry=fx;double tx=x+fx*radius,ty=y+fy*radius;double nx=x+fx*radius*.12,ny=y+fy*radius*.12;double bx=x-fx*radius*.70,by=y-fy*radius*.70;double head=radius*.62,shaft=radius*.22;triangle(g,tx,ty,nx+rx*head,ny+ry*head,nx-rx*head,ny-ry*head,color);triangle(g,nx+rx*shaft,ny+ry*shaft,bx+rx*shaft,by+ry*shaft,bx-rx*shaft,by-ry*shaft,color);triangle(g,nx+rx*shaft,ny+ry*shaft,bx-rx*shaft,by-ry*shaft,nx-rx*shaft,ny-ry*shaft,color);}
    // Rasterizes a filled triangle row by row, testing pixel centers against the three edges.
    private static void triangle(GuiGraphics g,double ax,double ay,double bx,double by,double cx,double cy,int color){double area=edge(ax,ay,bx,by,cx,cy);if(Math.abs(area)<.001)return;int left=(int)Math.floor(Math.min(ax,Math.min(bx,cx)));int right=(int)Math.ceil(Math.max(ax,Math.max(bx,cx)));int top=(int)Math.floor(Math.min(ay,Math.min(by,cy)));int bottom=(int)Math.ceil(Math.max(ay,Math.max(by,cy)));for(int y=top;y<=bottom;y++){int start=Integer.MAX_VALUE,end=Integer.MIN_VALUE;for(int x=left;x<=right;x++){double e1=edge(ax,ay,bx,by,x+.5,y+.5),e2=edge(bx,by,cx,cy,x+.5,y+.5),e3=edge(cx,cy,ax,ay,x+.5,y+.5);if(area>0?e1>=-.001&&e2>=-.001&&e3>=-.001:e1<=.001&&e2<=.001&&e3<=.001){start=Math.min(start,x);end=x;}}if(start<=end)g.fill(start,y,end+1,y+1,color);}}
    /**
     * Cross product of a→b with a→p: its sign gives the side of p, and for a triangle it is twice
     * the signed area.
     */
    private static double edge(double ax,double ay,double bx,double by,double px,double py){return(bx-ax)*(py-ay)-(by-ay)*(px-ax);}
    /**
     * Matches "normal" in any letter case and swaps in the translated label; other forms are shown
     * raw.
     */
    private static String form(Target t){return t.form().equalsIgnoreCase("normal")?Component.translatable("radar.normal_form").getString():t.form();}
    /**
     * The 11-unit line step matches the per-line height used in height().
     */
    private static void wrap(GuiGraphics g,Font font,Component text,int x,int y,int width,int color){for(FormattedCharSequence line:font.split(text,width)){g.drawString(font,line,x,y,color,false);y+=11;}}
    /**
     * Reserves the ellipsis width before cutting; Math.max keeps a width narrower than the
     * ellipsis from going negative.
     */
    public static String fit(Font font,String text,int width){if(font.width(text)<=width)return text;return font.plainSubstrByWidth(text,Math.max(0,width-font.width("…")))+"…";}
    private static void text(GuiGraphics g,Font f,String text,int x,int y,int color){g.drawString(f,text,x,y,color,false);}
    /**
     * Approximates the ring with 90 four-degree chords; endpoints are truncated to int.
     */
    private static void circle(GuiGraphics g,int x,int y,int r,int color){for(int degree=0;degree<360;degree+=4){double a=Math.toRadians(degree),b=Math.toRadians(degree+4);line(g,x+(int)(Math.cos(a)*r),y+(int)(Math.sin(a)*r),x+(int)(Math.cos(b)*r),y+(int)(Math.sin(b)*r),color);}}
    /**
     * Integer Bresenham with one error term covering both axes; each step fills one pixel, and
     * both endpoints are included.
     */
    private static void line(GuiGraphics g,int x0,int y0,int x1,int y1,int color){int dx=Math.abs(x1-x0),sx=x0<x1?1:-1;int dy=-Math.abs(y1-y0),sy=y0<y1?1:-1;int err=dx+dy;while(true){g.fill(x0,y0,x0+1,y0+1,color);if(x0==x1&&y0==y1)break;int e=2*err;if(e>=dy){err+=dy;x0+=sx;}if(e<=dx){err+=dx;y0+=sy;}}}
}
