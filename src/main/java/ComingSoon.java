/*
 * Shows a "coming soon" still image behind a transparent full-screen HAVi scene and reacts to
 * remote-control keys. initXlet builds the scene; startXlet shows it, registers this object and
 * DebugController as key listeners and sets the background. keyPressed sends ENTER to a title jump
 * and the 6 key to seeding the account store. The title jump reads titlejump.xml from the disc's
 * virtual file system, writes a general-purpose register and selects a title through the service
 * context. The background is drawn on the reserved default background device, and this object acts
 * as that device's resource client.
 */
import com.draratro.spe.bdj.debug.DebugController;
import com.draratro.spe.bdj.parser.BdjDocumentCreator;

import torvator.AccountStore;

import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;

import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.davic.net.InvalidLocatorException;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.dvb.ui.DVBColor;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HBackgroundImage;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HSceneTemplate;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenDimension;
import org.havi.ui.HScreenPoint;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComingSoon implements Xlet, KeyListener, ResourceClient 
{
    // Application Scene
    HScene scene;

    static final long appId = 0x1DF5L;

    // Xlet Context
    XletContext xletContext;

    // ServiceContext
    ServiceContext serviceContext;

    public ComingSoon() 
    {		
    }

    /**
     * Exceptions are swallowed here, so a failure leaves scene null and every later use of it
     * fails inside that method's own catch, or in destroyXlet.
     */
    public void initXlet(XletContext context) 
    {
        try 
        {
            xletContext = context;

            HSceneFactory factory = HSceneFactory.getInstance();
            HSceneTemplate template = new HSceneTemplate();

            // HAVi scene preferences are in normalized screen units, so origin (0,0) with size
            // (1,1), both REQUIRED, asks for a scene covering the whole screen.
            template.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, new HScreenPoint(0, 0), HSceneTemplate.REQUIRED);
            template.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, new HScreenDimension(1, 1), HSceneTemplate.REQUIRED);
            scene = factory.getBestScene(template);

            // getBestScene returns null when no scene can meet the REQUIRED preferences, so the
            // platform's default scene is used instead.
            if (scene == null) 
            {
            	scene = factory.getDefaultHScene();
            }

            // Fills the scene with an alpha-0 colour so the background-device image set in
            // startXlet shows through the graphics plane; bounds are fixed pixels for a 1080p
            // plane.
            scene.setBackgroundMode(HScene.BACKGROUND_FILL);
            scene.setBounds(0, 0, 1920, 1080);
            scene.setBackground(new DVBColor(0, 0, 0, 0));

        } 
        catch (Exception e) 
        {
        }        
    }

    public void startXlet()
    {
        try 
        {
            // Make scene visible
            scene.setVisible(true);

            // Set scene focus requirements
            scene.requestFocus();

            // Register key listener
            scene.addKeyListener(this);
            // Both listeners receive every key event on the scene; this one only logs and debugs,
            // while routing is done by keyPressed.
            scene.addKeyListener(DebugController.getInstance());
            
            // set "coming soon" background
            setBackgroundImage(getClass().getClassLoader().getResource("bdl_background.jpg"));
        }
        catch (Exception e)
        {
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Fetches the context on first call and caches it; if the factory throws, the field stays null
     * and the next call tries again.
     */
    public ServiceContext getServiceContext() throws ServiceContextException
    {
        if (serviceContext == null) 
        {
            serviceContext = ServiceContextFactory.getInstance().getServiceContext(xletContext);
        }
        return serviceContext;
    }
    
    public void destroyXlet(boolean request) 
    {
        scene.dispose();
    }

    public void pauseXlet() 
    {

    }

    public void keyReleased(java.awt.event.KeyEvent e) 
    {
    }

    public void keyTyped(java.awt.event.KeyEvent e) 
    {
    }

    /**
     * ENTER first swaps the background to a black frame and then jumps, so the frame is already in
     * place while the title changes. The 6 key rewrites the account file. Any exception from
     * either path is dropped.
     */
    public void keyPressed(java.awt.event.KeyEvent e) 
    {
        try 
        {
            switch (e.getKeyCode()) 
            {
            case java.awt.event.KeyEvent.VK_ENTER:
            	setBackgroundImage(getClass().getClassLoader().getResource("black_frame.jpg"));        	
                returnToMainMenu();
            	break;
            	
            case java.awt.event.KeyEvent.VK_6:
            	connectTorvaTor();
            	break;

            default:
            break;
            }            
        } 
        catch (Exception e1) 
    	{
        }
    }
    
    /**
     * The store directory is the binding-unit root plus the organisation id from the Xlet
     * properties plus "spe", and it must be set before loading because every load and save reads
     * it.
     */
    private void connectTorvaTor()
    {
		//Bind user account 
		AccountStore.setDirectory(System.getProperty("bluray.bindingunit.root")
            								+ File.separator + xletContext.getXletProperty("dvb.org.id") +
            								File.separator+ "spe");
		
		// Loading first picks up any stored last user. Clearing then empties the list and rewrites
		// the file, and the add saves again, so the file ends with exactly this one account plus
		// whatever last user was loaded.
		AccountStore.loadAccounts();
		SpeLog.log("Path:" + AccountStore.getDirectory());
		AccountStore.clearAccounts();
		
		AccountStore.addAccount("demouser", "PASSWORD");
	}

    /**
     * Jumps to the title and sets the GPR given in titlejump.xml.
     */
    public void returnToMainMenu()
    {
        try 
        {
        	// The jump file sits in the disc's BDMV/JAR/00001 folder under the virtual file system
        	// root; if it is absent, neither the register nor the title is touched.
        	File jumpFile = new File(System.getProperty("bluray.vfs.root"),
            		"BDMV" + File.separator + "JAR" + File.separator + "00001"+ File.separator + "titlejump.xml");

            if(jumpFile.exists())
            {
		        String title = null;
		        String selectedGPR = null;
		        BdjDocumentCreator  dc = null;
		        // These defaults are used when the file lacks an element or reading fails, giving
		        // a write to register 0 and a jump to title 0.
		        int intTitle = 0;
		        int gpr = 0x0;
	
	            try 
	            {
	            	dc = new BdjDocumentCreator(jumpFile.getCanonicalPath());
	                Element element = dc.getRootElement();
	
	                if (element.p()) 
	                {
	                    NodeList nodes = element.getElementsByTagName("title");
	                    // Takes the text of the first child of the first title element; a missing
	                    // element raises an exception that the inner catch logs, leaving title
	                    // null.
	                    title = nodes.item(0).getChildNodes().item(0).f();
	
	                    nodes = element.getElementsByTagName("gpr");
	                    selectedGPR = nodes.item(0).getChildNodes().item(0).f();
	                }
	            }
	            catch (Exception e) 
	            {
	                DebugController.log("Exception reading the titlejump file " + e.toString());
	            }
	            finally 
	            {
	                // Runs whether or not parsing failed, so the document is always ended once it
	                // was opened.
	                if (dc != null) 
	                {
	                    try 
	                    {
	                        dc.endDocument();
	                    }
	                    catch (Exception e) 
	                    {
	                        DebugController.log("dc end document exception " + e.toString());
	                    }
	                }
	            }	
	
	            if (title != null && !title.equalsIgnoreCase("")) 
	            {
	                // Surrounding blanks are trimmed, so " 3 " gives 3; text that is only blanks
	                // or not a number throws NumberFormatException, which the outer catch logs,
	                // and then nothing is selected.
	                intTitle = Integer.parseInt(title.trim());
	            }
	            if (selectedGPR != null && !selectedGPR.equalsIgnoreCase("")) 
	            {
	                gpr = Integer.parseInt(selectedGPR.trim());
	            }
	
	            // RegisterAccess.setGPR takes a register number and a value, so this writes 0 into
	            // the register named in the file.
	            RegisterAccess.getInstance().setGPR(gpr, 0);	
            
            	selectTitle(intTitle);            
            }
        }
        catch (Throwable t)
        {
            DebugController.log("Exception in returnToMainMenu " + t.toString());
        }
    }
    
    /**
     * Selects the specified title.
     *
     * @param title -   the title to be selected
     */
    public void selectTitle(int title)
    {
        try 
        {
            ServiceContext sc = ServiceContextFactory.getInstance().getServiceContext(xletContext);
            BDLocator mainMovieLocator = new BDLocator("bd://" + Integer.toHexString(title));
            BDLocator[] locators = new BDLocator[1];
            locators[0] = mainMovieLocator;
            sc.select(locators);
        }
        catch (java.lang.SecurityException e) 
        {
        } 
        catch (ServiceContextException e) 
        {
		} 
        catch (InvalidLocatorException e) 
        {
		} 
        catch (javax.tv.locator.InvalidLocatorException e) 
        {
		}
        catch (Exception e) 
        {
		}
    }
	
    public void setBackgroundImage(URL imageFileName)
    {
        // The image is shown on the default background plane, which lies behind the transparent
        // scene.
        HBackgroundDevice hBackgroundDevice =  HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();

    	// Create the background device config: a still image, required
		HBackgroundConfigTemplate hBackgroundConfigTemplate = new HBackgroundConfigTemplate();
		hBackgroundConfigTemplate.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HBackgroundConfigTemplate.REQUIRED);
		// getBestConfiguration may return null when no still-image configuration exists; the
		// instanceof test below is then false and no image is shown.
		HBackgroundConfiguration hBackgroundConfiguration = hBackgroundDevice.getBestConfiguration(hBackgroundConfigTemplate);
        
        // The device is reserved with this object as ResourceClient; if the reservation is
        // refused, the method returns without changing the background.
        if (hBackgroundDevice.reserveDevice(this)) 
        {
	        try 
	        {
	            // set the background graphics to use the configuration
	            hBackgroundDevice.setBackgroundConfiguration(hBackgroundConfiguration);

	            // Display an image in the HStillImageBackgroundConfiguration
	            if (hBackgroundConfiguration instanceof org.havi.ui.HStillImageBackgroundConfiguration) 
	            {
	                HBackgroundImage bgImage = new HBackgroundImage(imageFileName);
	                ((org.havi.ui.HStillImageBackgroundConfiguration)hBackgroundConfiguration).displayImage(bgImage);
	            }
	        } 
	        catch (Exception e) 
	        {
	        }
        } 
    }

	@Override
	public void notifyRelease(ResourceProxy proxy) {
	}

	@Override
	public void release(ResourceProxy proxy) {
	}

	/**
	 * Refusing every release request keeps the background device reserved while another
	 * application asks for it.
	 */
	@Override
	public boolean requestRelease(ResourceProxy proxy, Object requestData) {
		return false;
	}
}
