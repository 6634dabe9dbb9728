package dev.aldelio.radar.client;

import dev.aldelio.radar.core.Category;
import dev.aldelio.radar.core.Target;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Shared flat drawing helpers. Everything is built from fills, so no textures are needed.
 */
final class CobbleTheme {
    private static final int DARK=0xFF1A1F22;
    private static final int WHITE=0xFFF4F3EB;
    private CobbleTheme() {}
    // A 1px border around a fill. The pieces never overlap, so translucent colors blend once.
    static void frame(GuiGraphics g,int x,int y,int w,int h,int fill,int border){g.fill(x,y,x+w,y+1,border);g.fill(x,y+h-1,x+w,y+h,border);g.fill(x,y+1,x+1,y+h-1,border);g.fill(x+w-1,y+1,x+w,y+h-1,border);g.fill(x+1,y+1,x+w-1,y+h-1,fill);}
    /**
     * Corners are cut by 1px, or by a 2px step when both sides are at least 10px. Rows do not
     * overlap.
     */
    static void cut(GuiGraphics g,int x,int y,int w,int h,int color){int k=w>=10&&h>=10?2:1;for(int i=0;i<k;i++){int d=k-i;g.fill(x+d,y+i,x+w-d,y+i+1,color);g.fill(x+d,y+h-1-i,x+w-d,y+h-i,color);}g.fill(x,y+k,x+w,y+h-k,color);}
    // The body panel: dark body, border and a red accent strip, all following the opacity.
    static void device(GuiGraphics g,int x,int y,int w,int h,double opacity){frame(g,x,y,w,h,alpha(0xF0141B1E,opacity),alpha(0xFF5D6667,opacity));g.fill(x+1,y+1,x+w-1,y+3,alpha(0xFFD96067,opacity));}
    // Scales only the alpha byte. Opacity is clamped to 0..1.
    static int alpha(int color,double opacity){return (int)Math.round((color>>>24)*Math.clamp(opacity,0.0,1.0))<<24|color&0xFFFFFF;}
    /**
     * A ball of the given size: colored upper half, white lower half, a dark band through the
     * middle and a white centre button with a dark rim.
     */
    static void ball(GuiGraphics g,String name,int x,int y,int size){int m=size/2,r=Math.max(1,size/6),c=ballColor(name);cut(g,x,y,size,size,DARK);g.fill(x+2,y+1,x+size-2,y+2,c);g.fill(x+1,y+2,x+size-1,y+m-1,c);g.fill(x+1,y+m+1,x+size-1,y+size-2,WHITE);g.fill(x+2,y+size-2,x+size-2,y+size-1,WHITE);g.fill(x+m-r-1,y+m-r-1,x+m+r+1,y+m+r+1,DARK);g.fill(x+m-r,y+m-r,x+m+r,y+m+r,WHITE);}
    // Unknown names draw as a poke ball.
    private static int ballColor(String name){return switch(name){case "great_ball"->0xFF3C7BD6;case "ultra_ball"->0xFFE8B931;case "master_ball"->0xFF7E4DC2;case "cherish_ball"->0xFFB8283A;case "beast_ball"->0xFF3F5FCF;case "heavy_ball"->0xFF7D8A91;default->0xFFE0474C;};}
    static String ballFor(Target t){return switch(Category.primary(t.flags())){case LEGENDARY->"master_ball";case MYTHICAL->"cherish_ball";case ULTRA_BEAST->"beast_ball";case PARADOX->"great_ball";case SHINY->"ultra_ball";case ALPHA->"heavy_ball";default->"poke_ball";};}
    // One square badge per type, left to right with a 2px gap.
    static void types(GuiGraphics g,Target t,int x,int y,int size){for(String type:t.types()){frame(g,x,y,size,size,typeColor(type),DARK);x+=size+2;}}
    private static int typeColor(String type){return switch(type){case "normal"->0xFFA8A77A;case "fire"->0xFFEE8130;case "water"->0xFF6390F0;case "electric"->0xFFF7D02C;case "grass"->0xFF7AC74C;case "ice"->0xFF96D9D6;case "fighting"->0xFFC22E28;case "poison"->0xFFA33EA1;case "ground"->0xFFE2BF65;case "flying"->0xFFA98FF3;case "psychic"->0xFFF95587;case "bug"->0xFFA6B91A;case "rock"->0xFFB6A136;case "ghost"->0xFF735797;case "dragon"->0xFF6F35FC;case "dark"->0xFF705746;case "steel"->0xFFB7B7CE;case "fairy"->0xFFD685AD;default->0xFF8A9490;};}
    // A plus-shaped sparkle with a thicker centre.
    static void shiny(GuiGraphics g,int x,int y,int size){int m=size/2,c=0xFFFFE27A;g.fill(x+m,y,x+m+1,y+size,c);g.fill(x,y+m,x+m,y+m+1,c);g.fill(x+m+1,y+m,x+size,y+m+1,c);g.fill(x+m-1,y+m-1,x+m,y+m,c);g.fill(x+m+1,y+m-1,x+m+2,y+m,c);g.fill(x+m-1,y+m+1,x+m,y+m+2,c);g.fill(x+m+1,y+m+1,x+m+2,y+m+2,c);}
}
