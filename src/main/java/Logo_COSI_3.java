import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;

public class Logo_COSI_3 extends PApplet {

    int movex;
    int movey;
    boolean stop = false;
    int rate = 1;
    int fade = 10;
    int rar = 0;
    int gar = 100;
    int bar = 0;
    int ch = 1;
    int entn = 5000;
    int rows = 130;
    int col = 160;
    ArrayList<Runner> ents = new ArrayList<>();
    PImage im;
    
    class Runner {
    
        int x;
        int y;
        int d;
    
    Runner(int X, int Y, int D){
    
        x = X;
        y = Y;
        d = D;
        
        
    }
    
    }

    
    
    
    @Override
    public void settings() {                    // Use settings() to define the size of the sketch.
        size(800, 650);
        
    }

    @Override
    public void setup() {
        
        // Integer division gives 800/160+1 = 6, so the grid step is 6 px on both axes (650/130+1 =
        // 6 too).
        movex = width/col+1; //curser has to be a multiple of this number, replacement for grid without having to draw it
        movey = height/rows+1; /// Same as above
        
        for(int i = 0; i<entn; i++){ //creates entities on random x and y coordinates, then further adjusts them to be multiples of the previous steps.
        // random(1,col) scaled by 6 and truncated is rarely an exact multiple, so the loop below
        // re-rolls until both coordinates sit on the grid.
        ents.add(new Runner(PApplet.parseInt(movex*random(1,col)), PApplet.parseInt(movey*random(1,rows)), PApplet.parseInt(random(0,4))));
        
        while(ents.get(i).x%movex != 0 || ents.get(i).y%movey != 0){
            ents.get(i).x = PApplet.parseInt(movex*random(1,col));
            ents.get(i).y = PApplet.parseInt(movey*random(1,rows));
           
        }
        
        }
        im = loadImage("LOGO.png"); //image to establish color
        im.loadPixels();
        background(0);
        frameRate(60);
    }

    @Override
    public void draw() {
        
        for(int i = 0; i<entn; i++){ 
        
        if(!stop){
            
            // With rate 1 and step 6, a runner reaches a grid point, and may turn, every 6 frames.
            if(ents.get(i).x%movex == 0 && ents.get(i).y%movey == 0){ //random decision on direction to travel, can only alter every specific amount of steps
                ents.get(i).d = PApplet.parseInt(random(0,4));
            }
            
        // d is 0 to 3 from a truncated random(0,4); 0 falls to the else branch and moves left.
        if(ents.get(i).d == 1){ //checks direction to travel and moves according to it
            ents.get(i).y -= rate;
        }else if(ents.get(i).d == 2){
            ents.get(i).x += rate;
        }else if(ents.get(i).d == 3){
            ents.get(i).y += rate;
        }else {
            ents.get(i).x -= rate;
        }
        
     
        if(ents.get(i).x >= width || ents.get(i).y > height|| ents.get(i).x < 0 || ents.get(i).y < 0){//teleports entity if out of bounds
            
            while(ents.get(i).x%movex != 0 || ents.get(i).y%movey != 0){
            ents.get(i).x = PApplet.parseInt(movex*random(1,col));
            ents.get(i).y = PApplet.parseInt(movey*random(1,rows));
            
        }
            
        
     

        }
        
        noStroke();
        // 520000 = 800*650, the sketch's pixel count; the index uses width as the row stride, so
        // it assumes the image is laid out 800 wide.
        if(ents.get(i).y*width+ents.get(i).x < 520000 && ents.get(i).y*width+ents.get(i).x > 0){ //checks position of color and applies color scheme
        int c = im.pixels[ents.get(i).y*width+ents.get(i).x];
        // A channel sum under 255 counts as dark and gets the base color; brighter pixels get the
        // highlight.
        if(red(c)+green(c)+blue(c) < 255){
            fill(rar,gar,bar);
            
        }else{
        
        if(ch == 0){
            // rar is under 100 when randomized, so adding 150 stays within 0 to 255.
            fill(rar+150,gar,bar);
        }else if(ch == 1){
            fill(rar,gar+150,bar);
        }else{  
            fill(rar,gar,bar+150);
        }
        
        }
        
         circle(ents.get(i).x,ents.get(i).y,1.2f);
        }

        }
            
        }
        
        if(!stop){ //screen fading mechanic
        // A translucent black layer each frame fades old trails; a larger fade alpha clears them
        // faster.
        fill(0,fade);
        rect(0,0,width,height);
        
        }
    }
    
    @Override
    public void keyPressed(){
        
        if(key == 'w'){ //save screenshot
            saveFrame("Screen_######.png");
        }
        
        if(key == 'q'){ //stop
            stop = !stop;
        }
        if(key == '1'){ //random background color for drawing
            rar = PApplet.parseInt(random(100));
            bar = PApplet.parseInt(random(100));
            gar = PApplet.parseInt(random(100));
            
            
        }
        
        if(key == '2'){ //cycles the color channel used to highlight the logo
            if(ch == 2){
                ch = 0;
            }else{
            ch++;
            }
        }
        
        if(key == '3'){ //screen fade strength
            fade++;
        }
        
        if(key == '4'){
            fade--;
        }
        
    }
    
    public static void main(String[] passedArgs) {
        String[] appletArgs = new String[] { "Logo_COSI_3" };
        if (passedArgs != null) {
          PApplet.main(concat(appletArgs, passedArgs));
        } else {
          PApplet.main(appletArgs);
        }
    }
}
