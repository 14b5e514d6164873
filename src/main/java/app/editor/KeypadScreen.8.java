package app.editor;

import anim.ActionFactory;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.n0_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import core.GraphicsContext;
import view.AppViewport;

public class KeypadScreen extends LandSpace implements Disposable {

    private TextButton.TextButtonStyle switchOnStyle;
    private TextButton.TextButtonStyle switchOffStyle;
    private TextButton.TextButtonStyle buttonOnStyle;
    private TextButton.TextButtonStyle buttonOffStyle;
    private Label displayLabel;
    private Label labelBottom;
    private Label.LabelStyle adcLabelStyle;
    private Label.LabelStyle hexLabelStyle;
    private Array<Label> outputLabels;
    private KeypadWidget keypadWidget;
    private Array<TextButton> inputButtons;
    private Array<Label> inputLabels;
    private Array<Boolean> inputValues;
    private Array<Boolean> pressedFlags;
    private Array<Boolean> changedStates;  // Đánh dấu trạng thái nút đã thay đổi
    private Array<LandSpace.ControlKind> controlKinds; // Loại điều khiển (Button/Switch)
    private Image bottomBackground;
    private Image topBackground;
    private Table topTable;
    private Button firstToggleButton;
    private Image numpadBackground;
    private Table bottomTable;
    private Button secondToggleButton;
    private Image bottomImage;
    private boolean toggleState;
    private Button bottomButton;
    private Image topImage;
    private Button topButton;
    private Image numpadImage;
    private Button numpadButton;
    private Image numpadFrame;
    private TextButton.TextButtonStyle buttonLockedStyle;
    private Image keyRowTop;
    private TextButton.TextButtonStyle buttonPressedStyle;
    private Image keyRowMiddle;
    private TextButton.TextButtonStyle buttonReleasedStyle;
    private Image keyRowBottom;
    private TextButton.TextButtonStyle switchLockedStyle;
    private TextButton.TextButtonStyle switchEmptyStyle;
    private AppViewport viewport;

    protected n0_2 display;

    boolean animating;
    private boolean dirty;
    public Stage primaryStage;
    public Stage rootStage;
    public Stage mainStage;
    public Stage extraStage;

    private Vector2 backgroundOffset;
    private Vector2 imageOffset;
    private Vector2 tableOffset;
    private Vector2 buttonOffset;
    private Vector2 keyRowTopOffset;
    private Vector2 keyRowMiddleOffset;
    private Vector2 keyRowBottomOffset;
    private Vector2 frameOffset;
    private Vector2 labelBottomOffset;
    private Vector2 displayLabelOffset;

    private boolean applyPending;
    private boolean layoutPending;

    private Vector2 bottomBackgroundPos;
    private Vector2 bottomTablePos;
    private Vector2 bottomTableAltPos;
    private Vector2 bottomImagePos;
    private Vector2 bottomImageAltPos;
    private Vector2 bottomButtonPos;
    private Vector2 bottomButtonAltPos;
    private Vector2 topBackgroundPos;
    private Vector2 topTablePos;
    private Vector2 topImagePos;
    private Vector2 topButtonPos;
    private Vector2 firstTogglePos;
    private Vector2 secondTogglePos;
    private Vector2 numpadBackgroundPos;
    private Vector2 numpadBackgroundAltPos;
    private Vector2 numpadFramePos;
    private Vector2 displayLabelPos;
    private Vector2 displayLabelAltPos;
    private Vector2 labelBottomPos;
    private Vector2 labelBottomAltPos;
    private Vector2 numpadImagePos;
    private Vector2 numpadImageAltPos;
    private Vector2 numpadButtonPos;
    private Vector2 numpadButtonAltPos;
    private Vector2 keyRowTopPos;
    private Vector2 keyRowTopAltPos;
    private Vector2 keyRowMiddlePos;
    private Vector2 keyRowMiddleAltPos;
    private Vector2 keyRowBottomPos;
    private Vector2 extraAnchor;

    private boolean draggingBottom;
    private boolean draggingTop;
    private boolean draggingSlider;
    private boolean draggingNumpad;

    // ================= TRẠNG THÁI HIỂN THỊ =================
    enum DisplayMode {
        ADC,
        DEC,
        HEX,
        OCT
    }

    /**
     * Cập nhật trạng thái giao diện
     */
    public void update(float delta) {
        // 1. LOGIC MÀN HÌNH UI (KEYPADSCREEN LOGIC)

        // 1.1. Xử lý phím
        handleKeyPress();

        // 1.2. Đồng bộ trạng thái Panel
        if (LandSpace.updatePanels) {
            // Every trigger flag is cleared before its work runs, so each request is handled once
            // per raise even if the work itself raises other flags.
            LandSpace.updatePanels = false;
            // Output state is reset before its styles are applied, and input state before the
            // input panel is rebuilt, so stale per-key flags never carry into the new panel
            // layout.
            resetOutputState();
            updateOutputStyles();
            resetInputState();
            rebuildInputPanel();
        }

        // 1.3. Bật Slider
        if (LandSpace.triggerSliderState) {
            LandSpace.triggerSliderState = false;
            // The slider range is fixed at 0 to 5 each time it opens; the name tag is set before
            // open() so the widget never shows the previous tag.
            keypadWidget.setRange(0, 5);
            keypadWidget.setNameTag(LandSpace.sliderNameTag);
            keypadWidget.open();
            LandSpace.sliderState = true;

            updateSliderLayout();
        }

        // 1.4. Bật Numpad
        if (LandSpace.triggerNumpadStateOpen) {
            LandSpace.triggerNumpadStateOpen = false;

            // The open animation is armed only when the numpad was closed; a second open request
            // while it is already shown just refreshes the name tag and value.
            if (!LandSpace.numpadState) animating = true;
            labelBottom.setText(LandSpace.numpadNameTag);
            // The display is cleared before the new value is written, so the text set below always
            // replaces the previous entry instead of adding to it.
            display.w();

            if (LandSpace.numpadADCMode) {
                display.n(String.valueOf(LandSpace.numpadCurrentValue));
                setDisplayMode(DisplayMode.ADC);
                displayLabel.setStyle(adcLabelStyle);
            } else {
                // Keeps only the low 16 bits before formatting, so a negative or oversized value
                // shows as at most four hex digits; for example -1 becomes FFFF and 70000
                // (0x11170) becomes 1170. Digits are uppercased to match the HEX display mode.
                display.n(Integer.toHexString((int) LandSpace.numpadCurrentValue & 0xFFFF).toUpperCase());
                setDisplayMode(DisplayMode.HEX);
                displayLabel.setStyle(hexLabelStyle);
            }

            updateDisplayModeVisibility();

            LandSpace.numpadState = true;
            refreshNumpadLayout();
        }
        // 1.5. Tắt Numpad
        if (LandSpace.triggerNumpadStateClose) {
            // Closing runs after opening in the same frame, so if both flags are raised together
            // the numpad ends up closed.
            LandSpace.triggerNumpadStateClose = false;
            LandSpace.numpadState = false;
            refreshNumpadLayout();
        }

        // Cập nhật tọa độ UI khi kéo thả thành phần

        // ===== KÉO BẢNG TRÊN =====
        if (draggingTop) {
            // Tính tọa độ mới dựa trên vị trí con trỏ
            float mouseX = GraphicsContext.input.getX(0);
            float mouseY = GraphicsContext.input.getY(0);
            // Input Y grows downward from the top edge while stage Y grows upward, so it is
            // flipped against the window height. With a height of 720, a pointer at y=100 maps to
            // 620.
            float adjustedMouseY = GraphicsContext.graphics.getHeight() - mouseY;
            // Giới hạn trên theo yLimitPoint
            float limitY = yLimitPoint;
            float newY = adjustedMouseY;
            // Only the upper bound is clamped to yLimitPoint; there is no lower bound, so a panel
            // can be dragged below the screen.
            if (newY > limitY) newY = limitY;

            // Cập nhật vị trí các mục tiêu kéo
            topBackgroundPos.set(mouseX - backgroundOffset.x, newY - backgroundOffset.y);
            // Each part keeps the offset recorded from the pointer, so the whole group moves
            // rigidly and keeps its shape during the drag.
            topTablePos.set(mouseX - tableOffset.x, newY - tableOffset.y);
            topImagePos.set(mouseX - imageOffset.x, newY - imageOffset.y);
            topButtonPos.set(mouseX - buttonOffset.x, newY - buttonOffset.y);
            // Cập nhật visual UI khớp với tọa độ đã tính
            topBackground.setPosition(topBackgroundPos.x, topBackgroundPos.y);
            topTable.setPosition(topTablePos.x, topTablePos.y);
            topImage.setPosition(topImagePos.x, topImagePos.y);
            topButton.setPosition(topButtonPos.x, topButtonPos.y);
        }
        // ===== KÉO BẢNG DƯỚI =====
        else if (draggingBottom) {
            float mouseX = GraphicsContext.input.getX(0);
            float mouseY = GraphicsContext.input.getY(0);
            float adjustedMouseY = GraphicsContext.graphics.getHeight() - mouseY;
            float limitY = yLimitPoint;
            float newY = adjustedMouseY;
            if (newY > limitY) newY = limitY;

            bottomBackgroundPos.set(mouseX - backgroundOffset.x, newY - backgroundOffset.y);
            bottomTablePos.set(mouseX - tableOffset.x, newY - tableOffset.y);
            bottomImagePos.set(mouseX - imageOffset.x, newY - imageOffset.y);
            bottomButtonPos.set(mouseX - buttonOffset.x, newY - buttonOffset.y);

            // Cập nhật giao diện
            bottomBackground.setPosition(bottomBackgroundPos.x, bottomBackgroundPos.y);
            bottomTable.setPosition(bottomTablePos.x, bottomTablePos.y);
            bottomImage.setPosition(bottomImagePos.x, bottomImagePos.y);
            bottomButton.setPosition(bottomButtonPos.x, bottomButtonPos.y);
        }
        // ===== KÉO NUMPAD =====
        else if (draggingNumpad) {
            float mouseX = GraphicsContext.input.getX(0);
            float mouseY = GraphicsContext.input.getY(0);
            float adjustedMouseY = GraphicsContext.graphics.getHeight() - mouseY;
            float limitY = yLimitPoint;
            float newY = adjustedMouseY;
            if (newY > limitY) newY = limitY;

            numpadImagePos.set(mouseX - imageOffset.x, newY - imageOffset.y);
            numpadButtonPos.set(mouseX - buttonOffset.x, newY - buttonOffset.y);
            keyRowTopPos.set(mouseX - keyRowTopOffset.x, newY - keyRowTopOffset.y);
            keyRowMiddlePos.set(mouseX - keyRowMiddleOffset.x, newY - keyRowMiddleOffset.y);
            keyRowBottomPos.set(mouseX - keyRowBottomOffset.x, newY - keyRowBottomOffset.y);
            numpadFramePos.set(mouseX - frameOffset.x, newY - frameOffset.y);
            numpadBackgroundPos.set(mouseX - backgroundOffset.x, newY - backgroundOffset.y);
            labelBottomPos.set(mouseX - labelBottomOffset.x, newY - labelBottomOffset.y);
            displayLabelPos.set(mouseX - displayLabelOffset.x, newY - displayLabelOffset.y);

            numpadImage.setPosition(numpadImagePos.x, numpadImagePos.y);
            numpadButton.setPosition(numpadButtonPos.x, numpadButtonPos.y);
            keyRowTop.setPosition(keyRowTopPos.x, keyRowTopPos.y);
            keyRowMiddle.setPosition(keyRowMiddlePos.x, keyRowMiddlePos.y);
            keyRowBottom.setPosition(keyRowBottomPos.x, keyRowBottomPos.y);

            numpadFrame.setPosition(numpadFramePos.x, numpadFramePos.y);
            numpadBackground.setPosition(numpadBackgroundPos.x, numpadBackgroundPos.y);
            labelBottom.setPosition(labelBottomPos.x, labelBottomPos.y);
            displayLabel.setPosition(displayLabelPos.x, displayLabelPos.y);
            // The keys are laid out again after the numpad parts move, so they follow the new
            // frame position.
            layoutKeys();
        }

        // 1.7. Đồng bộ nút nhấn với mạch (Sim Mode)
        if (LandSpace.systemCurrentState == LandSpace.SystemState.SIMULATION && aoNankinjoo) {
            syncButtonStates();
            writeInputValues();
            readOutputValues();
        }

        // 1.8. Reset System
        if (resetAll) {
            resetAll = false;
            resetAllValues();
            // The first file manager is reset after the local values, so panel state and stored
            // circuit state are cleared together.
            LandSpace.filesManagers.get(0).reset();
        }
    }

    /**
     * Làm mới style và tên các nút nhập
     */
    public void refreshInputPanels() {
        // Assumes controlKinds, inputValues, changedStates and inputLabels hold at least as many
        // entries as inputButtons; a shorter list throws on get(i).
        for(int i = 0; i < inputButtons.size; i++){
            // Cập nhật style input
            switch(controlKinds.get(i)){
                case BUTTON:
                    // In active mode a BUTTON is marked changed while forced low, so the next
                    // write sends an explicit false to the circuit. In locked mode nothing is
                    // flagged.
                    if(LandSpace.aoNankinjoo){
                        // Nút bấm ở chế độ "nhả"
                        inputButtons.get(i).setStyle(buttonReleasedStyle);
                        inputValues.set(i, false);
                        changedStates.set(i, true); // Đánh dấu có sự thay đổi
                    }
                    else{
                        // Nút bấm khóa ở chế độ off khi chưa Sim
                        inputButtons.get(i).setStyle(buttonLockedStyle);
                        inputValues.set(i, false);
                        changedStates.set(i, false);
                    }
                    break;
                case SWITCH:
                    // Với Switch, kiểm tra giới hạn dữ liệu inputPanelData trước
                    if(i<LandSpace.inputPanelData.size){
                        // Cập nhật style input
                        if(LandSpace.aoNankinjoo){
                            // A switch is shown on only when its address exists in the first file
                            // manager and its BOOL_RAM bit is true; a missing address counts as
                            // off. It is not marked changed, since the value was just read from
                            // the circuit.
                            if(LandSpace.filesManagers.get(0).contains(LandSpace.inputPanelData.get(i).getAddress())){
                                if(LandSpace.filesManagers.get(0).getBool(LandSpace.TypeFile.BOOL_RAM,LandSpace.inputPanelData.get(i).getAddress())){
                                    // Switch đang ở chế độ "bật"
                                    inputButtons.get(i).setStyle(switchOnStyle);
                                    inputValues.set(i, true);
                                    changedStates.set(i, false);
                                }else{
                                    // Switch đang ở chế độ "tắt"
                                    inputButtons.get(i).setStyle(switchOffStyle);
                                    inputValues.set(i, false);
                                    changedStates.set(i, false);
                                }
                            }else{
                                inputButtons.get(i).setStyle(switchOffStyle);
                                inputValues.set(i, false);
                                changedStates.set(i, false);
                            }
                        }
                        else{
                            // Khi chưa SIM, khóa giá trị công tắc
                            inputButtons.get(i).setStyle(switchLockedStyle);
                            inputValues.set(i, false);
                            changedStates.set(i, false);
                        }
                    }
                    else{
                        inputButtons.get(i).setStyle(switchEmptyStyle);
                        inputValues.set(i, false);
                        changedStates.set(i, false);
                    }
                    break;
            }

            // Cập nhật tên phím
            if(i < LandSpace.inputPanelData.size){
                inputLabels.get(i).setText(LandSpace.inputPanelData.get(i).getName());
            }else{
                inputLabels.get(i).setText("");
            }
        }
    }

    /**
     * Làm mới tên các nhãn đầu ra
     */
    public void refreshOutputPanels() {
        // Loops over outputPanelData, not over the labels, so outputLabels must hold at least that
        // many entries or get(i) throws.
        for(int i = 0; i < LandSpace.outputPanelData.size; i++){
            // Tên đầu ra
            outputLabels.get(i).setText(LandSpace.outputPanelData.get(i).getName());
        }
    }

    /**
     * Cập nhật viewport khi thay đổi kích thước màn hình
     * @param width Chiều rộng mới
     * @param height Chiều cao mới
     */
    public void resetViews(int width, int height) {
        // The screen viewport and all four stages get the same size, with the camera centred, so
        // their coordinates stay in step.
        viewport.update(width, height, true);
        primaryStage.getViewport().update(width, height, true);
        rootStage.getViewport().update(width, height, true);             // Cập nhật kích thước viewport mới
        mainStage.getViewport().update(width, height, true);
        extraStage.getViewport().update(width, height, true);

        // Đặt lại các cờ chờ
        applyPending = false;
        layoutPending = false;
        layoutComponents();
    }

    /**
     * Đồng bộ trạng thái vật lý của nút bấm sang logic
     */
    public void syncButtonStates() {
        // Duyệt qua tất cả các nút nhập
        for(int i = 0; i < inputButtons.size; i++){
            // Chỉ xử lý nút bấm với chế độ BUTTON (Không phải switch)
            if(controlKinds.get(i).equals(LandSpace.ControlKind.BUTTON)){
                // The value goes high only on the press edge and low only on the release edge,
                // tracked through pressedFlags, so holding a button changes nothing after the
                // first frame.
                boolean isPressed = inputButtons.get(i).isPressed();

                // --- CHẾ ĐỘ 1: NHẤN ĐỂ BẬT (LOGIC 1) ---
                if(isPressed && !pressedFlags.get(i)){
                    // Người dùng vừa nhấn xuống 
                    inputValues.set(i, true);
                    pressedFlags.set(i, true);
                    changedStates.set(i, true);
                    // Đổi sang style "đang nhấn"
                    inputButtons.get(i).setStyle(buttonPressedStyle);
                }
                // Người dùng vừa nhả tay
                else if(!isPressed && pressedFlags.get(i)){
                    inputValues.set(i, false);
                    pressedFlags.set(i, false);
                    // Đánh dấu có thay đổi sang trạng thái logic tắt
                    changedStates.set(i, true);
                    inputButtons.get(i).setStyle(buttonReleasedStyle);
                }

            }
            // --- CHẾ ĐỘ 2: MỖI LẦN NHẤN ĐẢO TRẠNG THÁI (LOGIC 2) ---
            else{
                // Toggles need a backing entry in inputPanelData; extra slots ignore presses and
                // keep their pressedFlags unchanged.
                if(i < LandSpace.inputPanelData.size){
                    if(inputButtons.get(i).isPressed()){
                        // Trường hợp 1: Đang ON -> Chuyển sang OFF
                        if(inputValues.get(i) && !pressedFlags.get(i)){
                            pressedFlags.set(i, true);
                            inputValues.set(i, false);
                            changedStates.set(i, true);
                            // Hiển thị style tắt
                            if(controlKinds.get(i).equals(LandSpace.ControlKind.SWITCH)){
                                inputButtons.get(i).setStyle(switchOffStyle);
                            }
                            else{
                                inputButtons.get(i).setStyle(buttonOffStyle);
                            }
                        }
                        // Trường hợp 2: Đang OFF -> Chuyển sang ON
                        else if(!inputValues.get(i) && !pressedFlags.get(i)){
                            pressedFlags.set(i, true);
                            inputValues.set(i, true);
                            changedStates.set(i, true);
                            if(controlKinds.get(i).equals(LandSpace.ControlKind.SWITCH)){
                                inputButtons.get(i).setStyle(switchOnStyle);
                            }
                            else{
                                inputButtons.get(i).setStyle(buttonOnStyle);
                            }
                        }
                    }
                    else{
                        // Người dùng nhả tay ra
                        pressedFlags.set(i, false);
                    }
                }
            }
        }
    }

    /**
     * Đặt lại vị trí các thành phần màn hình và đưa hai nút chuyển về vị trí đã lưu
     */
    public void relayout() {
        // dirty is cleared first. The key steps run in order snap, snap out, hide, animate, so the
        // animations start from the snapped positions.
        dirty = false;
        snapToSlots();
        snapKeysOut();
        hideAlternateKeys();
        animateKeysToTargets();
        // The two toggle buttons animate back to their saved positions instead of jumping there.
        firstToggleButton.addAction(ActionFactory.moveTo(firstTogglePos.x, firstTogglePos.y));
        secondToggleButton.addAction(ActionFactory.moveTo(secondTogglePos.x, secondTogglePos.y));
    }

    @Override
    public void dispose() {
    }
}
